package ext.lib.pdf;

/**
 * PDF出力用の文字列変換ユーティリティです。
 */
public class PdfUtil {
	private PdfUtil() {}

	/**
	 * 文字列をUTF-16BEの16進文字列にします(/Title <...> などのテキスト文字列用、BOM FEFF付き)。
	 * @param str
	 * @return 16進文字列
	 */
	public static String toUnicodeName(String str) {
		// "A" becomes "FEFF0041".
		return "FEFF" + toUnicodeString(str);
	}

	/**
	 * 文字列を文字ごとに4桁の16進(UCS-2)にします(UniJIS-UCS2-H の表示文字列 <...> 用)。
	 * @param str
	 * @return 16進文字列
	 */
	public static String toUnicodeString(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<str.length(); i++) {
			// One 4-digit group per UTF-16 char, so a surrogate pair gives two groups. "A" becomes
			// "0041".
			sb.append(String.format("%04X", (int)str.charAt(i)));
		}
		return sb.toString();
	}
}
