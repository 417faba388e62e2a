/*
 * Static helpers for HTML strings shown in Swing labels: they detect an html prefix, join lines
 * into one centred HTML block, and split HTML or plain text back into tag-free display lines.
 */
package ext.lib.html.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Swingのラベル等に表示するHTML文字列のユーティリティです。
 */
public class EtcHtmlUtil {
	private EtcHtmlUtil() {}

	/** 改行(<br>, <br/>, 改行文字) */
	protected static final Pattern BR_PATTERN = Pattern.compile("(?i)<br\\s*/?>|\r?\n");
	/** タグ */
	protected static final Pattern TAG_PATTERN = Pattern.compile("<[^>]*>");

	/**
	 * textがHTML(&lt;html&gt;で始まる)かどうかを返します。
	 * @param text
	 */
	public static boolean isHtml(String text) {
		// The prefix test ignores case over the first six characters, so "<HTML>" also counts;
		// null text or text shorter than six characters gives false.
		return text != null && text.regionMatches(true, 0, "<html>", 0, 6);
	}

	/**
	 * 各要素を&lt;br&gt;で区切り、中央寄せのHTMLにします。
	 * @param texts
	 * @return &lt;html&gt;&lt;center&gt;a&lt;br&gt;b&lt;/center&gt;&lt;/html&gt;
	 */
	public static String connectBrTagCenter(String[] texts) {
		StringBuilder sb = new StringBuilder("<html><center>");
		for (int i=0; i<texts.length; i++) {
			if (i > 0) sb.append("<br>");
			sb.append(texts[i]);
		}
		sb.append("</center></html>");
		return sb.toString();
	}

	/**
	 * HTMLまたはテキストを表示行ごとのテキストのリストにします(改行で区切り、タグを除く)。
	 * @param charSequence
	 * @return 行のリスト
	 */
	public static List<String> toStringList(CharSequence charSequence) {
		List<String> list = new ArrayList<String>();
		// Splits on <br>, <br/> or a LF/CRLF break; Pattern.split drops trailing empty pieces, so
		// a final break adds no empty line.
		for (String line : BR_PATTERN.split(charSequence)) {
			list.add(TAG_PATTERN.matcher(line).replaceAll(""));
		}
		return list;
	}
}
