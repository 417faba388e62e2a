/*
 * Holds several texts as one character sequence. setData stores each object's toString result in
 * texts and builds a plain string from the objects through BcStringUtil.margeArray2. Every
 * CharSequence method and toString reads that plain buffer. toHtml builds an HTML form from texts
 * through EtcHtmlUtil.connectBrTagCenter on its first call and keeps it for later calls.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.html.util.EtcHtmlUtil;

import java.io.Serializable;

/**
 * XLIFFのような複数の属性値・テキストを持つデータをテキストで取得するとき、
 * このクラスのインスタンスに格納して返す。
 *
 *
 */
public class EtcWordPack implements Serializable, CharSequence {

    private static final long serialVersionUID = 650337544047468216L;
    private String[] texts;

    private StringBuilder plainBuf;
    private StringBuilder htmlBuf;

    public EtcWordPack(Object... objects) {
        setData(objects);
    }

    public void setData(Object... objects) {
        texts = new String[objects.length];

        for (int i = 0; i < objects.length; i++) {
            // A null object throws NullPointerException here, before the plain buffer is built.
            texts[i] = objects[i].toString();
        }

        try {
            plainBuf = new StringBuilder(BcStringUtil.margeArray2(objects));
        } catch (Exception ex) {
            // A failure in margeArray2 is only logged, so plainBuf keeps its earlier value, which
            // is null on first construction.
            BcLogUtil.error(ex);
        }
    }

    @Override
    public int length() {
        return plainBuf.length();
    }

    @Override
    public char charAt(int index) {
        return plainBuf.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return plainBuf.subSequence(start, end);
    }

    @Override
    public String toString() {
        return plainBuf.toString();
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public String[] getTexts() {
        return texts;
    }

    public String toHtml() throws Exception {
        if (htmlBuf == null) {
            // 初回のみ実行
            htmlBuf = new StringBuilder(EtcHtmlUtil.connectBrTagCenter(texts));
        }
        return htmlBuf.toString();
    }
}
