package ext.module.xwdl.fx;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTMLを解析し、リンク(a タグの href)と画像(img タグの src)を通知するコールバック。
 * 通知を受けるには handleLink / handleImage をオーバーライドする。
 */
public class XwdlHtmlParserCallback extends HTMLEditorKit.ParserCallback {

	public XwdlHtmlParserCallback() throws Exception {
	}

	@Override
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
		// Only start tags of a are checked. Anchors without href are skipped, and the value is
		// passed as its string form.
		if (tag.equals(HTML.Tag.A)) {
			// ハイパーリンクのURL
			Object href = attributeSet.getAttribute(HTML.Attribute.HREF);
			if (href != null) {
				handleLink(href.toString());
			}
		}
	}

	@Override
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributeSet, int pos) {
		// The Swing parser reports img, which has no end tag, through handleSimpleTag, so
		// handleStartTag never sees it.
		if (tag.equals(HTML.Tag.IMG)) {
			// 画像のURL
			Object src = attributeSet.getAttribute(HTML.Attribute.SRC);
			if (src != null) {
				handleImage(src.toString());
			}
		}
	}

	/**
	 * リンクが見つかった。
	 * @param url href の値
	 */
	protected void handleLink(String url) {
	}

	/**
	 * 画像が見つかった。
	 * @param url src の値
	 */
	protected void handleImage(String url) {
	}
}
