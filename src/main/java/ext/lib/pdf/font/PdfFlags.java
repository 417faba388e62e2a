package ext.lib.pdf.font;

/**
 * PDFのフォントfontflagsを設定するクラスです。<br>
 * （基本的なものは設定していないので必要に応じて追加してください。）<br>
 */
public class PdfFlags {
	/* 1 FIXED_WIDTH すべてのグリフが標準グリフ幅を持つ */
	public static int FIXED_WIDTH = 1;
	
	/* 2 SERIF フォントをセリフとする */
	public static int SERIF = 2;

	/* 4 SYMBOLIC グリフは、アルファベットにはない記号、または標準的な U+0020 英数字または非標準的な文字集合など、標準的で非標準的な文字集合で表示できます。 */
	public static int SYMBOLIC = 4;

	/* 8 SCRIPT 筆記体または印刷された連動しているグリフが含まれる */
	public static int SCRIPT = 8;

	/* 32 USE_ADOBE_STD_CHAR_SET すべてのグリフがAdobe標準ラテン文字セットに存在する */
	public static int USE_ADOBE_STD_CHAR_SET = 32;

	/* 64 ITALIC フォントは斜体またはスローとしてモデル化される */
	public static int ITALIC = 64;

	/* 65536 ALL_CAP すべてのラテンの大文字で構成される */
	public static int ALL_CAP = 0x10000;

	/* 131072 SMALL_CAP すべての小文字で構成される */
	public static int SMALL_CAP = 0x20000;

	/* 262144 FOURCE_BOLD_AT_SMALL_SIZE 非常に小さなテキストサイズで表示されたときに、フォントを太字で描画してください */
	public static int FOURCE_BOLD_AT_SMALL_SIZE = 0x40000;
	
}
