/*
 * Pads a character sequence on the left with prefixChar up to length, using
 * BcStringUtil.fillPrefix.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

/**
 * 指定長まで先頭を埋め文字で埋めるフォーマッタ
 */
public class BcGeneralTextFormatter extends BcTextFormatter
                                               implements Serializable  {
    private static final long serialVersionUID = 5694627113739163396L;

    public int length;
    public char prefixChar;


    public BcGeneralTextFormatter( int length, char prefixChar ) {
        this.length=length;
        this.prefixChar = prefixChar;
    }

    @Override
    public String format(CharSequence src) throws Exception {
        // A null source gives null.
        if( src == null ) return null;
        String newStr = null;
        // When length is zero or negative, no padding runs and the method returns null, not src.
        if( length > 0 ) {
            newStr = BcStringUtil.fillPrefix(src, length, prefixChar);

        }
        return newStr;
    }

}
