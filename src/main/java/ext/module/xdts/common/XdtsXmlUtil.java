/*
 * Collects the element and attribute names for the word and schema XML files, the shared indent
 * width, and an HTML parsing helper. convert feeds text through the Swing HTML parser into one
 * static callback and returns that callback's buffer.
 */
package ext.module.xdts.common;

import java.io.CharArrayReader;

import javax.swing.text.html.parser.ParserDelegator;

public class XdtsXmlUtil {
    private XdtsXmlUtil() throws Exception {
    }

    public static final String CDATA = "CDATA";

    public static final String schema = "schema";
    public static final String table = "table";
    public static final String column = "column";
    public static final String name = "name";
    public static final String words = "words";
    public static final String word = "word";
    public static final String code = "code";
    public static final String lang = "lang";
    public static final String value = "value";
    public static final String note = "note";

    public static int indentStep = 2;
    static XdtsHtmlParserCallback htmlParserCallback = new XdtsHtmlParserCallback();
    static ParserDelegator parserDelegator = new ParserDelegator();

    public static String convert( String text ) throws Exception {
        CharArrayReader reader = new CharArrayReader( text.toCharArray() );
        // The callback and its buffer are static and shared, so concurrent calls would write into
        // the same buffer.
        htmlParserCallback.init();
        // The true argument makes the parser ignore any charset declaration in the text.
        parserDelegator.parse( reader, htmlParserCallback, true );
        return htmlParserCallback.sb.toString();
    }

}
