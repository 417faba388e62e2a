/*
 * Dialog-style shell with an 8-pixel margin on all four sides and a bottom strip holding a
 * separator line above a button row. setButton01 and setButton02 create buttons in the
 * bottom-right cell and register this shell as their selection listener. widgetSelected2 routes
 * each click by event source to button01Selected or button02Selected, which subclasses override.
 * The buttons must be set after init has run, because rightBottomComposite is created during init
 * through initBottomComposite.
 */
package ext.lib.swt;

import ext.base.core.BcStringUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SwtOptionShell extends SwtBorderShell {


    protected Composite leftBottomComposite;
    protected Composite centerBottomComposite;
    protected Composite rightBottomComposite;

    protected Button button01;
    protected Button button02;


    public SwtOptionShell() throws Exception {
        super();

    }


    @Override
    protected void init() throws Exception {
        super.init();
        // Replaces the 8, 8, 0, 0 sizes set in super.init, after the region hooks have already
        // run.
        borderHelper.setBoderSize(8, 8, 8, 8);
    }

    @Override
    public void widgetSelected2(SelectionEvent ev) throws Exception {
        super.widgetSelected2(ev);
        // Identity comparison; sources other than the two buttons fall through, with only the
        // debug log from super.
        if (ev.getSource() == button01) {
            button01Selected(ev);

        }else if (ev.getSource() == button02) {
            button02Selected(ev);
        }
    }


    @Override
    public void initBottomComposite(Composite bottomComposite) throws Exception {

        GridLayout gridLayout = null;

        gridLayout = new GridLayout(1, false);
        gridLayout.marginWidth = 8;
        gridLayout.marginHeight = 0;

        // borderHelper.bottomComposite is the same object as the parameter, since
        // SwtBorderShell.init passes it in.
        borderHelper.bottomComposite.setLayout(gridLayout);

        Label controlLine = new Label(bottomComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        controlLine.setLayoutData(gridData);

        // The one-column layout stacks the separator above this inner row.
        Composite bottomComposite2 = new Composite(bottomComposite, SWT.NONE);
        gridData = new GridData(GridData.FILL_BOTH);
        bottomComposite2.setLayoutData(gridData);


        GridLayout gridLayout2 = new GridLayout();
        gridLayout2.numColumns = 3;
        gridLayout2.marginWidth = 1;
        gridLayout2.marginHeight = 1;
        gridLayout2.horizontalSpacing = 1;
        bottomComposite2.setLayout(gridLayout2);

        // Only the center and right cells are created, filling two of the three columns, so the
        // row has no left cell.
        centerBottomComposite = initBottomCenterComposite(bottomComposite2);
        rightBottomComposite = initBottomRightComposite(bottomComposite2);


    }


    protected Composite initBottomLeftComposite(Composite parentComposite) throws Exception {
        Composite composite = new Composite(parentComposite, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(gridData);

        return composite;
    }

    protected Composite initBottomCenterComposite(Composite parentComposite) throws Exception {
        Composite composite = new Composite(parentComposite, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(gridData);

        return composite;
    }

    protected Composite initBottomRightComposite(Composite parentComposite) throws Exception {
        Composite composite = new Composite(parentComposite, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(gridData);

        // Wrapping row, so buttons flow onto new lines when the cell is narrow, spaced 10 pixels
        // apart.
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        rowLayout.wrap = true;

        rowLayout.marginWidth = 1;
        rowLayout.marginHeight = 1;
        rowLayout.spacing = 10;
        composite.setLayout(rowLayout);

        return composite;
    }

    /**
     * Needs rightBottomComposite from init. The title goes to the factory and is set again only
     * when non-empty, and the layout call places the new button in the row.
     */
    protected void setButton01(String title) throws Exception {
        button01 = SwtWidgetFactory.createButton(rightBottomComposite, title);
        button01.addSelectionListener(this);
        if (!BcStringUtil.isEmpty(title)) button01.setText(title);

        rightBottomComposite.layout();
    }

    protected void button01Selected(SelectionEvent ev) throws Exception {


    }

    /**
     * Works like setButton01; calling either one twice adds a second button, and the field keeps
     * only the newest.
     */
    protected void setButton02(String title) throws Exception {
        button02 = SwtWidgetFactory.createButton(rightBottomComposite, title);
        button02.addSelectionListener(this);
        if (!BcStringUtil.isEmpty(title)) button02.setText(title);

        rightBottomComposite.layout();
    }

    protected void button02Selected(SelectionEvent ev) throws Exception {


    }


}
