/*
 * Base type for one entry of a CID font's W width array.
 */
package ext.lib.pdf;

public abstract class CidFontWItem {
	public CidFontWItem() {
		
	}
	protected abstract int getWidth(char ch);
	public abstract String getArrayString();
}
