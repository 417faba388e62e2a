/*
 * Plain holder of margin, column and row sizes, kept in public mutable int fields.
 */
package ext.lib.swt;

public class SwtArrangementHint {

    public int topMargin;

    public int leftMargin;

    public int columnWidth;

    public int columnGap;


    public int rowHeight;

    public int rowGap;


}
