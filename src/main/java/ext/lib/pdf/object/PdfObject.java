/*
 * Base for objects written into a PDF body. Subclasses supply only the body through
 * getObjectDetail, and getObjectByteArray wraps it as an indirect object that runs from "N 0 obj"
 * to "endobj", using the id given through setObjectId. setOwner registers the object with its
 * producer before keeping the reference.
 */
package ext.lib.pdf.object;

import ext.lib.pdf.PdfProducer;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * PDF文書の構成するオブジェクトを表すクラスです。
 */
public abstract class PdfObject implements Serializable {
	private static final long serialVersionUID = 2056106177726339588L;
	/** オブジェクト識別子。 */
	protected int objectId;
	/** 親PdfProducer */
	protected PdfProducer pdfProducer;

	/** オブジェクト識別子 */
	public int getObjectId() {
		return objectId;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	/**
	 * オブジェクトのヘッダ部のバイト配列を返します。
	 *
	 * @return オブジェクトのヘッダ部のバイト配列
	 */
	public byte[] getObjectHeader(){
		StringBuilder buf = new StringBuilder();
		buf.append(Integer.toString(getObjectId()));
		// The generation number is always written as 0, so an id of 5 yields the header "5 0 obj"
		// followed by CRLF.
		buf.append(" 0 obj\r\n");
		// getBytes with no argument encodes with the platform default charset, as do the other
		// getBytes calls in these PDF objects.
		return buf.toString().getBytes();
	}

	/**
	 * オブジェクトのバイト配列を返します。
	 *
	 * @return オブジェクトのバイト配列
	 * @throws Exception 予期しない例外
	 */
	public byte[] getObjectByteArray() throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byteArrayOutputStream.write(getObjectHeader());
		byteArrayOutputStream.write(getObjectDetail());
		// Header, body and trailer are concatenated in this order, and every part ends with CRLF.
		byteArrayOutputStream.write("endobj\r\n".getBytes());

		return byteArrayOutputStream.toByteArray();
	}

	/**　オブジェクト本体のバイト配列を返します。　*/
	protected abstract byte[] getObjectDetail() throws Exception;

	/** このオブジェクトの親PdfProducerを返します。 */
	protected PdfProducer getOwner() {
		return pdfProducer;
	}
	/** このオブジェクトの親PdfProducerを設定します。 */
	public void setOwner(PdfProducer pdfProducer) {
		// Registration runs before the field is assigned, so a null producer throws here and
		// leaves the field unchanged.
		pdfProducer.registerObject(this);
		this.pdfProducer = pdfProducer;
	}

}
