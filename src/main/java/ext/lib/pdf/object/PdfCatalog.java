package ext.lib.pdf.object;

import ext.lib.pdf.PdfProducer;

import java.io.Serializable;

/**
 * Catalog is used to identify the pages and outlines (if existed) objects.
 */
public class PdfCatalog extends PdfObject implements Serializable {
  private static final long serialVersionUID = -4700500179612566931L;
  
  protected PdfPages pages = new PdfPages();
  
  @Override
  protected byte[] getObjectDetail() {
    // setOwner must be called first, since getOwner() is read below, and the page tree's object id
    // must already be assigned.
    StringBuilder sb = new StringBuilder();
    sb.append("<<\r\n");
    // object type
    sb.append("/Type /Catalog\r\n");
    // page tree reference
    sb.append("/Pages " + new Integer(pages.getObjectId()).toString()  + " 0 R\r\n");
    // outlines reference if needed
    if (getOwner().useOutline()) {
      sb.append("/Outlines ");
      sb.append(new Integer(getOwner().getOutlines().getRoot().getObjectId()).toString() + " 0 R\r\n");
      // prompt that outlines should be displayed
      sb.append("/PageMode /UseOutlines\r\n");
    }
    sb.append(">>\r\n");
    
    return sb.toString().getBytes();
  }
  
  public PdfPages getPages() {
    return pages;
  }
  
  @Override
  public void setOwner(PdfProducer producer) {
    super.setOwner(producer);
    // Pass the producer on so the page tree shares the catalog's owner.
    pages.setOwner(producer);
  }
}
