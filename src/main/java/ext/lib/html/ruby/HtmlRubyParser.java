package ext.lib.html.ruby;

/**
 * ルビ付きHTMLテキスト(&lt;ruby&gt;)のパーサーです。(ItextPdfConverterのフィールドとしてのみ保持され、呼び出しはありません。)
 */
public class HtmlRubyParser {
}
