/*
 * Collects the text the Swing HTML parser reports into one buffer, placing a two-character
 * backslash-n separator between pieces. Anchor start tags only have their href value logged. Any
 * exception there, including the one raised when href is absent, is caught and logged. Call init
 * to clear the buffer before reusing the same callback.
 */
package ext.module.xdts.common;

import ext.base.log.BcLogUtil;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTMLのテキストを、区切りに "\n" を挟んで連結します。
 */
class XdtsHtmlParserCallback extends HTMLEditorKit.ParserCallback {
	StringBuilder sb = new StringBuilder();

	public void init() {
		// Empties the buffer, so a callback reused without calling this keeps adding to the
		// earlier text.
		sb.delete(0, sb.length());
	}
	
	@Override
	public void handleComment(char[] data, int pos) {
	}

	@Override
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
		try {
			if (tag.equals(HTML.Tag.A)) {
				// ハイパーリンクのURL
				Object attribute = attributeSet.getAttribute(HTML.Attribute.HREF);
				// When the anchor has no href, getAttribute returns null and toString throws. The
				// catch below handles that.
				BcLogUtil.debug("attribute = " + attribute.toString());
			}
		} catch (Exception e) {
			BcLogUtil.debug(e);
		}
	}
	
	@Override
	public void handleEndTag(HTML.Tag tag, int pos) {
	}
	
	@Override
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
	}
	
	@Override
	public void handleText(char[] data, int pos) {
		// The separator is added only once the buffer already holds text, so it appears between
		// pieces and never at the start.
		if (0 < sb.length()) {
			// These two appends add a backslash and the letter n, not a line break. Pieces "a" and
			// "b" become the five characters a\nb.
			sb.append("\\");
			sb.append("n");
		}
		sb.append(new String(data));
	}
	
	@Override
	public void handleError(String errorMsg, int pos) {
	}
	
	@Override
	public void handleEndOfLineString(String eol) {
	}
}
