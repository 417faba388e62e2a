/*
 * Supplies the PDF 1.4 header line, terminated by CRLF, as bytes in the platform default charset.
 */
package ext.lib.pdf;

import java.io.Serializable;

public class PdfHeader implements Serializable {
	private static final long serialVersionUID = -7601717212413987253L;
	public PdfHeader() {
	}
	protected byte[] getObjectByteArray() {
		return new String(
			"%PDF-1.4 \r\n").getBytes();
	}
}
