/*
 * Scans an HTML string one character at a time with a small state machine and passes each tag
 * name, attribute name, attribute value and text run to the handler set by setParseEventHandler,
 * which must be set before parse. One buffer collects the current token, and each delimiter hands
 * it to the handler and clears it. The position passed along is the index of the delimiting
 * character. Example: <a href="x">t</a> gives start tag a at 2, name href at 7, value x at 10,
 * text t at 13, and end tag a at 16.
 */
package ext.lib.html.parser;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.html.common.HtmlTextElement;

public class HtmlParser extends BcLoggableObject {

    /**
     * Parser states: text outside tags, tag name, between attributes, attribute name, before a
     * value, and inside a value.
     */
    protected static final int MODE_init = 11;
    protected static final int MODE_tagName = 21;
    protected static final int MODE_attribute = 31;
    protected static final int MODE_attributeName = 32;
    protected static final int MODE_attributeValue1 = 33;
    protected static final int MODE_attributeValue2 = 34;

    protected HtmlParseEventHandler parseEventHandler;

    public HtmlParseEventHandler getParseEventHandler( ) {
        return parseEventHandler;
    }

    public void setParseEventHandler(HtmlParseEventHandler parseEventHandler) {
        this.parseEventHandler = parseEventHandler;
    }

    public void parse(String srcStr) throws Exception {
    	// Empty or null input still reaches parseEnd, so the handler always receives its final
    	// call.
    	if (BcStringUtil.isEmpty( srcStr ))
        {
    		parseEnd( );
            return;
        }

        StringBuilder sb = new StringBuilder( 256 );

        int pos = -1;
        char curChar = '\0';
        char preChar = '\0';
        int mode = MODE_init;
        HtmlTextElement textElement = null;
        boolean isEndTag = false;
        // Character that closes the current attribute value, where a space marks an unquoted
        // value.
        char quoteChar = '"';

        while (true) {
            preChar = curChar;
            pos++;
            if (pos < srcStr.length( )) {
                curChar = srcStr.charAt( pos );
            } else {
                // One extra pass with '\0' as a sentinel, which every mode except a value in
                // progress ignores; the pass after that flushes whatever is left in the buffer as
                // text, even part of a tag, and then ends.
                if (pos == srcStr.length( )) {
                    curChar = '\0';
                } else {
                	if (!BcStringUtil.isEmpty( sb )) {
                		handleText( sb.toString( ), pos );
    				}
    				parseEnd( );
                	return;
                }
            }

            switch (mode) {
            case MODE_init:
                switch (curChar) {
                case '\0':
                    break;
                case '<':
                	// Text collected so far is reported before the tag begins, and only if the
                	// buffer is not empty.
                	if (sb.length() > 0) {
                		handleText( sb.toString( ), pos );
                		sb.delete( 0, sb.length( ) );
                    }
                    mode = MODE_tagName;
                    isEndTag = false;
                    break;
                default:
                    sb.append( curChar );
                }
                break;
            case MODE_tagName:
                switch (curChar) {
                case '\0':
                    break;
                case '/':
                    // A slash counts as the end-tag marker only before the first name character,
                    // so in <br/> the slash is dropped and a start tag br is reported.
                    if (sb.length( ) == 0) {
                        isEndTag = true;
                    }
                    break;
                // A space ends the tag name and moves to attribute scanning; a '>' ends the tag
                // with no attributes.
                case ' ':
                	if (isEndTag) {
                		handleEndTag( sb.toString( ), pos );
                    } else {
                    	handleStartTag( sb.toString( ), pos );
                    }
                    sb.delete( 0, sb.length( ) );
                    mode = MODE_attribute;
                    break;
                case '>':
                	if (isEndTag) {
                		handleEndTag( sb.toString( ), pos );
                    } else {
                    	handleStartTag( sb.toString( ), pos );
                    }
                    sb.delete( 0, sb.length( ) );
                    mode = MODE_init;
                    break;
                default:
                    sb.append( curChar );
                }
                break;
            case MODE_attribute:
                switch (curChar) {
                case '\0':
                    break;
                case '/':
                // Spaces and slashes between attributes are skipped; any other character starts an
                // attribute name.
                case ' ':
                	;
                    break;
                case '>':
                	mode = MODE_init;
                    break;
                default:
                    sb.append( curChar );
                    mode = MODE_attributeName;
                }
                break;
            case MODE_attributeName:
                switch (curChar) {
                case '\0':
                    break;
                // A space reports a name without a value, for example a lone flag, and stays in
                // this mode so the next name can begin.
                case ' ':
                	if (sb.length( ) > 0) {
                		attributeName( sb.toString( ), pos );
                		sb.delete( 0, sb.length( ) );
                	}
                    break;
                case '/':
                    break;
                case '>':
                	if (sb.length( ) > 0) {
                		attributeName( sb.toString( ), pos );
                		sb.delete( 0, sb.length( ) );
                	}
                    mode = MODE_init;
                    break;
                // The name is reported even if empty, and the value that follows is reported by a
                // separate call.
                case '=':
                	attributeName( sb.toString( ), pos );
                    sb.delete( 0, sb.length( ) );
                    mode = MODE_attributeValue1;
                    break;
                default:
                    sb.append( curChar );
                }
                break;
            case MODE_attributeValue1:
                switch (curChar) {
                case '\0':
                case ' ':
                    break;
                case '>':
                    mode = MODE_init;
                    break;
                // An opening quote is not stored, and the same quote character must close the
                // value.
                case '"':
                case '\'':
                	quoteChar = curChar;
                	mode = MODE_attributeValue2;
                    break;
                default:
                    // An unquoted value starts with this character, and a space or '>' ends it.
                    quoteChar = ' ';
                    sb.append( curChar );
                    mode = MODE_attributeValue2;
                }
                break;
            case MODE_attributeValue2:
                // Inside a quoted value a '>' is kept as data; an unquoted value also ends at '>',
                // which returns to text mode, while any other terminator returns to attribute
                // scanning.
                if (curChar == quoteChar || (quoteChar == ' ' && curChar == '>')) {
                	attributeValue( sb.toString( ), pos );
                    sb.delete( 0, sb.length( ) );
                    mode = (curChar == '>') ? MODE_init : MODE_attribute;
                } else {
                    sb.append( curChar );
                }
                break;
            }
        }
    }

    /**
     * Each hook forwards to the handler and can be overridden to filter or adapt events before
     * they reach it.
     */
    protected void handleStartTag(String tagName, int pos) throws Exception {
        parseEventHandler.handleStartTag( tagName, pos );
    }

    protected void handleEndTag(String tagName, int pos) throws Exception {
        parseEventHandler.handleEndTag( tagName, pos );
    }

    protected void attributeName(String attributeName, int pos) throws Exception {
        parseEventHandler.attributeName( attributeName, pos );
    }

    protected void attributeValue(String attributeValue, int pos) throws Exception {
        parseEventHandler.attributeValue( attributeValue, pos );
    }

    protected void handleText(String str, int pos) throws Exception {
        parseEventHandler.handleText( str, pos );
    }

    protected void parseEnd( ) throws Exception {
        parseEventHandler.parseEnd( );
    }

}
