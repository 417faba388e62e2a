/*
 * Strips tags from HTML by delegating to one BcHtmlConverter per instance, and maps null input to
 * an empty string.
 */
package ext.lib.html.util;

import ext.base.util.BcHtmlConverter;

/**
 * HTMLからタグを除いたテキストを取り出します。
 */
public class HtmlToPlain {

	protected BcHtmlConverter htmlConverter = new BcHtmlConverter();

	public HtmlToPlain() {
	}

	/**
	 * htmlからタグを除いたテキストを返します。nullのときは空文字を返します。
	 * @param html
	 * @return テキスト
	 * @throws Exception
	 */
	public CharSequence toPlain(String html) throws Exception {
		if (html == null) {
			return "";
		}
		return htmlConverter.toPlain(html, false);
	}
}
