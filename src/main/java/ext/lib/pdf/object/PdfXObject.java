/*
 * Writes a fixed resource dictionary with the PDF and ImageC procedure sets and one image entry
 * that always refers to object 6; setOwner only delegates to the base class.
 */
package ext.lib.pdf.object;

import ext.lib.pdf.PdfProducer;

import java.io.Serializable;

public class PdfXObject extends PdfObject implements Serializable {

	private static final long serialVersionUID = 215651817058574837L;

	protected byte[] getObjectDetail() throws Exception {
		StringBuilder buf = new StringBuilder();
		buf.append("<</ProcSet[/PDF/ImageC]\r\n");
		buf.append("/XObject<</Image 6 0 R\r\n");
		buf.append(">>\r\n>>\r\n");
		return buf.toString().getBytes();
	}


	public void setOwner(PdfProducer producer) {
		super.setOwner(producer);
	}

}
