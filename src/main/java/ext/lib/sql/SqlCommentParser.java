/*
 * Splits a comment string into an ordered map of name=value entries with a character-by-character
 * state machine. parse resets the shared buffers and map, walks the input while moving parseFlag
 * between INIT, NAME, VALUE and STRING, and leaves the result in valueMap for the caller to read
 * afterwards.
 */
package ext.lib.sql;

import java.util.LinkedHashMap;
import java.util.Map;

class SqlCommentParser {
    
    /**
     * States used by parse; parseFlag holds the current one from one character to the next.
     */
    public static final int INIT = -1;
    public static final int NAME = 11;
    public static final int VALUE = 21;
    public static final int STRING = 31;
    
    protected int parseFlag = INIT;
    protected StringBuilder nameBuf = new StringBuilder();
    protected StringBuilder valueBuf = new StringBuilder();
    /**
     * The LinkedHashMap keeps entries in input order; a repeated name overwrites the earlier value
     * but keeps its first position.
     */
    protected Map<String, String> valueMap = new LinkedHashMap<String, String>();
    
    public SqlCommentParser() {
    }
    
    // Parses name=value pairs; quoted values may contain \" \\ \n \r escapes
    protected void parse(String src)throws Exception {
        int pos = -1;
        char curChar = '\0';
        char preChar = '\0';
        // Resetting all state here lets one instance be reused, and each call discards the
        // previous call's map.
        parseFlag = INIT;
        boolean isEscape = false;
        nameBuf.delete(0, nameBuf.length());
        valueBuf.delete(0, valueBuf.length());
        valueMap.clear();
        
        final char char_comma = ',';
        final char char_space = ' ';
        final char char_equ = '=';
        final char char_quotes = '"';
        final char char_slash = '\\';
        
        while (true) {
            pos++;
            // At the end of input only an unquoted VALUE is stored, so "a=" gives a="". Input that
            // ends while still in NAME, or inside an open quote, adds no entry.
            if (pos >= src.length()) {
                if (parseFlag == VALUE) {
                    valueMap.put(nameBuf.toString(), valueBuf.toString());
                }
                return;
            }
            
            preChar = curChar;
            curChar = src.charAt(pos);
            
            switch (parseFlag) {
            case INIT:
                if (curChar == char_space || curChar == char_comma) {
                    continue;
                }
                parseFlag = NAME;
                nameBuf.delete(0, nameBuf.length());
                nameBuf.append(curChar);
                break;
            case NAME:
                // Spaces are dropped anywhere in a name or an unquoted value, so "my key = a b"
                // stores mykey="ab".
                if (curChar == char_space) {
                    continue;
                }
                if (curChar == char_equ) {
                    parseFlag = VALUE;
                    //clear value buf
                    valueBuf.delete(0, valueBuf.length());
                    continue;
                }
                nameBuf.append(curChar);
                break;
            case VALUE:
                if (curChar == char_space) {
                    continue;
                }
                if (curChar == char_comma) {
                    valueMap.put(nameBuf.toString(), valueBuf.toString());
                    parseFlag = INIT;
                    continue;
                }
                // Unquoted text already in valueBuf stays in front of the quoted part.
                if (curChar == char_quotes) {
                    parseFlag = STRING;
                    continue;
                }
                valueBuf.append(curChar);
                break;
            case STRING:
                if (isEscape) {
                    //last char is escapes
                    switch (curChar) {
                    case 'n':
                        valueBuf.append('\n');
                        isEscape = false;
                        continue;
                    // An escaped r is consumed without adding any character.
                    case 'r':
                        isEscape = false;
                        continue;
                    case char_quotes:
                    case char_slash:
                        valueBuf.append(curChar);
                        isEscape = false;
                        continue;
                    // Any other escaped character aborts the whole parse with an Exception.
                    default:
                        throw new Exception("syntax error:STRING char=" + curChar);
                    }
                }
                else {
                    switch (curChar) {
                    case char_quotes:
                        // Tracing 'a = 1, b="x\"y"' stores a="1" at the comma and b=x"y here.
                        // Characters after the closing quote, before any comma, start a new name.
                        valueMap.put(nameBuf.toString(), valueBuf.toString());
                        parseFlag = INIT;
                        continue;
                    case char_slash:
                        isEscape = true;
                        continue;
                    default:
                        valueBuf.append(curChar);
                        break;
                    }
                }
            }
        }
    }
    
}
