/*
 * Splits a parent composite into a border layout built on a three-column GridLayout: a top strip
 * spanning all three columns, a middle row of left, center and right cells, and a bottom strip
 * spanning all three columns. The constructor builds all five child composites at once, so they
 * exist before any size setter runs. The setters change the width or height hint in a child's
 * GridData and then lay out the parent again. Callers reach the regions through the public fields.
 */
package ext.lib.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SwtBorderHelper {

    protected Composite parentComposite;

    public GridLayout gridLayout;
    public Composite topComposite;
    public Composite bottomComposite;
    public Composite leftComposite;
    public Composite rightComposite;
    public Composite centerComposite;

    /**
     * Read only in init, to choose SWT.BORDER over SWT.NONE for the five children; changing it
     * after init has run does not alter children that already exist.
     */
    public boolean isBorder;


    public SwtBorderHelper(Composite parentComposite) throws Exception {
        super();
        this.parentComposite = parentComposite;

        init();
    }


    /**
     * Creation order matters because GridLayout fills cells left to right: top (span 3) takes the
     * first row, then left, center and right fill the second row, and bottom (span 3) takes the
     * third.
     */
    protected void init() throws Exception {

        gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.makeColumnsEqualWidth = false;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        // Any layout already on the parent is replaced, so the parent should hold no other
        // children that expect a different layout.
        parentComposite.setLayout(gridLayout);

        int style = SWT.NONE;
        if (isBorder) {
            style = SWT.BORDER;
        }

        GridData gridData = null;

        topComposite = new Composite(parentComposite, style);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 3;
        topComposite.setLayoutData(gridData);

        leftComposite = new Composite(parentComposite, style);
        gridData = new GridData(GridData.FILL_VERTICAL);
        gridData.horizontalSpan = 1;
        leftComposite.setLayoutData(gridData);

        centerComposite = new Composite(parentComposite, style);
        // Center uses FILL_BOTH and takes the remaining space, while left and right fill only
        // vertically and take their widths from widthHint.
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 1;
        centerComposite.setLayoutData(gridData);

        rightComposite = new Composite(parentComposite, style);
        gridData = new GridData(GridData.FILL_VERTICAL);
        gridData.horizontalSpan = 1;
        rightComposite.setLayoutData(gridData);


        bottomComposite = new Composite(parentComposite, style);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 3;
        bottomComposite.setLayoutData(gridData);

    }


    /**
     * The cast relies on init having given every region a GridData. For example, setTopSize(8)
     * makes the top row 8 pixels tall on the next layout.
     */
    public void setTopSize(int size) throws Exception {
        GridData gridData = null;
        gridData = (GridData) topComposite.getLayoutData();
        gridData.heightHint = size;
        parentComposite.layout();
    }

    public void setBottomSize(int size) throws Exception {
        GridData gridData = null;
        gridData = (GridData) bottomComposite.getLayoutData();
        gridData.heightHint = size;
        parentComposite.layout();
    }

    /**
     * Width rather than height is set here, because the side cells fill vertically already.
     */
    public void setLeftSize(int size) throws Exception {
        GridData gridData = null;
        gridData = (GridData) leftComposite.getLayoutData();
        gridData.widthHint = size;

        parentComposite.layout();
    }

    public void setRightSize(int size) throws Exception {
        GridData gridData = null;
        gridData = (GridData) rightComposite.getLayoutData();
        gridData.widthHint = size;

        parentComposite.layout();
    }

    /**
     * Sets all four hints and then lays out the parent once, not four times. For example, (8, 8,
     * 0, 0) gives 8-pixel top and bottom strips and zero-width sides.
     */
    public void setBoderSize(int top, int bottom, int left, int right) throws Exception {
        GridData gridData = null;
        gridData = (GridData) topComposite.getLayoutData();
        gridData.heightHint = top;
        gridData = (GridData) bottomComposite.getLayoutData();
        gridData.heightHint = bottom;
        gridData = (GridData) leftComposite.getLayoutData();
        gridData.widthHint = left;
        gridData = (GridData) rightComposite.getLayoutData();
        gridData.widthHint = right;

        parentComposite.layout();
    }


}
