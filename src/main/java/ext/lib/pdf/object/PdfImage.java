/*
 * Builds a PDF image XObject. It writes a dictionary header with a fixed width and height, 8 bits
 * per component, the DCTDecode filter and the DeviceRGB color space. It then appends the raw bytes
 * of a JPEG file read from a fixed local path, followed by endstream. The /Length entry is taken
 * from the file size, so the declared stream length matches the bytes copied.
 */
package ext.lib.pdf.object;

import ext.base.io.BcStreamUtil;
import ext.lib.pdf.PdfProducer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 *
 * PDFイメージクラス
 *
 *
 */
public class PdfImage extends PdfObject implements Serializable {

    // serialVersionUID
    private static final long serialVersionUID = -6305939655435175126L;

    /**
     * This is the CRLF separator written after each dictionary entry.
     */
    String cr = "\r\n";

    /**
     * オブジェクト詳細取得
     *
     * @return オブジェクト詳細
     *
     * @throws Exception
     */
    @Override
    protected byte[] getObjectDetail() throws Exception {

        // 出力ストリーム
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // ファイル
        File file = new File("C:/ex_develop/ews_nls/prj_40_doc/src/nlc/lib/pdf/test_image.jpg");

        // 画像サイズ
        int width = 2338;
        // Width and height are written into /Width and /Height exactly as given; they are never
        // read from the file.
        int height = 1653;

        // コンテンツ
        StringBuilder buf = new StringBuilder();

        // <</Type/XObject/Subtype/Image/Name/Im0/Width 2338/Height 1653/
        // BitsPerComponent 8/Filter[/DCTDecode]/ColorSpace/DeviceRGB/
        // Length (ファイルサイズ)>>
        buf.append("<</Type/XObject").append(cr).
            append("/Subtype/Image").append(cr).
            append("/Name/Im0").append(cr).
            append("/Width " + width).append(cr).
            append("/Height " + height).append(cr).
            append("/BitsPerComponent 8").append(cr).
            append("/Filter[/DCTDecode]").append(cr).
            append("/ColorSpace/DeviceRGB").append(cr).
            append("/Length " + file.length()).append(cr).
            append(">>").append(cr).
            append("stream").append(cr);

        // The header goes out first so the JPEG bytes follow "stream" and its CRLF directly.
        byteArrayOutputStream.write(buf.toString().getBytes());

        // 読み込みストリーム
        InputStream is = new FileInputStream(file);
        // The file stream and the output buffer are handed to BcStreamUtil.transmit, with 1024 as
        // its third argument.
        BcStreamUtil.transmit(is, byteArrayOutputStream, 1024);

        // endstream
        byteArrayOutputStream.write("endstream\r\n".getBytes());

        // The returned array holds the header, the file bytes and "endstream" in that order.
        return byteArrayOutputStream.toByteArray();

    }

    /**
     * オーナープロデューサー設定
     *
     * @param owner オーナープロデューサー
     */
    @Override
    public void setOwner(PdfProducer owner) {
        // This only delegates to the superclass.
        super.setOwner(owner);
    }

}// PdfImageの終了
