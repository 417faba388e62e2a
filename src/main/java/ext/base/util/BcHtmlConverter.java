/*
 * Strips HTML tags with a two-state scanner. In MODE_init, chars are collected into a buffer. Each
 * '<' flushes a non-empty buffer into the list and switches to MODE_tag, which drops chars until
 * '>'. For example, "a<b>c</b>d" gives ["a","c","d"]. toPlain joins that list through
 * BcStringUtil.marge.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HTMLタグ除去変換
 */
public class BcHtmlConverter {

    protected static final int MODE_init = 1;

    protected static final int MODE_tag = 2;

    /**
     * HTMLからhtmlタグを除去したテキスト行リストを取得する
     * @param html 対象HTML
     * @param isEscape エスケープシーケンス文字を除去するか
     * @return htmlリスト
     */
    public List<String> toPlainList(CharSequence html, boolean isEscape) throws Exception {
        List<String> elementList = new ArrayList<>();

        // pos starts at -1 because the loop increments it before reading, so the first char read
        // is index 0.
        int pos = -1;
        char aChar = 0x00;
        char preChar = 0x00;
        int mode = MODE_init;
        boolean isEndTag = false;
        StringBuilder sb = new StringBuilder();
        while( true ) {
            preChar = aChar;
            pos++;
            if( pos >= html.length() ) break;
            aChar = html.charAt(pos);

            switch( mode ) {
                case MODE_init:
                    switch (aChar) {
                        case '<':
                            if( sb.length() > 0 ) {
                                // Empty runs between adjacent tags add no element.
                                elementList.add( sb.toString() );
                            }
                            BcStringUtil.clear(sb);
                            mode = MODE_tag;
                            break;

                        default:
                            //エスケープシーケンスのチェック
                            if( isEscape ) {
                                // With isEscape set, chars that BcStringUtil.isEscapeSequenceChar
                                // flags are dropped and all other text is kept.
                                if( !BcStringUtil.isEscapeSequenceChar( aChar ) ) {//正常文字のみを取り込む
                                    sb.append(aChar);
                                }
                            } else {
                                sb.append(aChar);//すべてを取り込む
                            }
                            break;

                    }
                    break;

                case MODE_tag:
                    switch (aChar) {
                        // A '>' outside a tag is kept as text, because only MODE_tag reacts to it.
                        case '>':
                            mode = MODE_init;
                            break;

                    }
                    break;
            }
        }

        //残り処理
        if( sb.length() > 0 ) {
            elementList.add( sb.toString() );
        }
        return elementList;
    }

    /**
     * HTMLからhtmlタグを除去したテキストを取得する
     * @param html 対象HTML
     * @param isEscape エスケープシーケンス文字を除去するか
     * @return html要素
     */
    public String toPlain(CharSequence html, boolean isEscape) throws Exception {
        List<String> elementList = this.toPlainList(html, isEscape);
        return BcStringUtil.marge(elementList).toString();
    }
}
