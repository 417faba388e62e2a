/*
 * Handle that stores its owner when constructed and carries a book file, set and read through
 * setBook and getBook, alongside an integer document id field.
 */
package ext.module.dcmn.server;

import ext.lib.doc.util.DcfBookFile;
import ext.scf.common.ScfHandleImpl;

public class DcmnDocumentHandle extends ScfHandleImpl {
	private static final long serialVersionUID = -8836900889677325280L;

    protected DcfBookFile dcfBook ;
	protected int docId ;
	
	public DcmnDocumentHandle( 
			Object owner
			) {
		setOwner(owner);
	}
	public void setBook(DcfBookFile dcfBook) {
		this.dcfBook = dcfBook ;
	}
	public DcfBookFile getBook() {
		return this.dcfBook ;
	}

}
