package ext.lib.html.common;

/**
 * 画面表示用のHTML文字列を組み立てます。
 */
public class HtmlBuilder {

	/** html_startでbodyを開いたか */
	protected boolean isBody;

	public HtmlBuilder() {
	}

	/**
	 * HTMLの開始タグを返します。
	 * @param isBody bodyタグも開くか
	 * @return 開始タグ
	 */
	public String html_start(boolean isBody) {
		// Remembers whether body was opened so html_end closes the matching tags; each html_start
		// should be paired with html_end on the same builder before the next start.
		this.isBody = isBody;
		return isBody ? "<html><body>" : "<html>";
	}

	/** HTMLの終了タグを返します。html_startでbodyを開いた場合はbodyも閉じます。 */
	public String html_end() {
		return isBody ? "</body></html>" : "</html>";
	}

	/**
	 * サイズ指定のfont開始タグを返します。
	 * @param size フォントサイズ(1～7)
	 */
	public String font_start(int size) {
		return font_start(Integer.toString(size), null, null);
	}

	/**
	 * font開始タグを返します。nullの属性は出力しません。
	 * @param size サイズ
	 * @param color 色
	 * @param face フォント名
	 */
	public String font_start(String size, String color, String face) {
		// Attribute values are appended verbatim, and null attributes are omitted entirely.
		StringBuilder sb = new StringBuilder("<font");
		if (size != null) sb.append(" size=\"").append(size).append("\"");
		if (color != null) sb.append(" color=\"").append(color).append("\"");
		if (face != null) sb.append(" face=\"").append(face).append("\"");
		sb.append(">");
		return sb.toString();
	}

	/** font終了タグを返します。 */
	public String font_end() {
		return "</font>";
	}
}
