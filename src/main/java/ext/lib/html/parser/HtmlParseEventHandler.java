/*
 * Callback contract for HtmlParser: one call per start tag, end tag, attribute name, attribute
 * value and text run, with the position in the source, then parseEnd once.
 */
package ext.lib.html.parser;

public interface HtmlParseEventHandler {
    public void handleStartTag(String tag, int pos) throws Exception;
    public void handleEndTag(String tag, int pos) throws Exception;
    public void attributeName(String attribute, int pos) throws Exception;
    public void attributeValue(String attribute, int pos) throws Exception;
    public void handleText(String data, int pos) throws Exception;
    public void parseEnd( ) throws Exception;
}
