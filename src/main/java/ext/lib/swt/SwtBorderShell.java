/*
 * Shell whose content is split by SwtBorderHelper into five regions, each passed after creation to
 * an overridable hook. Top and bottom strips get 8-pixel heights and the sides get none.
 * Subclasses fill the regions by overriding the init*Composite methods.
 */
package ext.lib.swt;

import org.eclipse.swt.widgets.Composite;

public class SwtBorderShell extends SwtShell {

    protected SwtBorderHelper borderHelper;


    public SwtBorderShell() throws Exception {
        super();
    }


    @Override
    protected void init() throws Exception {
        super.init();
        // getShell works here only because super.init has already created the shell and stored it
        // as the control.
        borderHelper = new SwtBorderHelper(getShell());

        borderHelper.setBoderSize(8, 8, 0, 0);
        initTopComposite(borderHelper.topComposite);
        initBottomComposite(borderHelper.bottomComposite);

        initLeftComposite(borderHelper.leftComposite);
        initRightComposite(borderHelper.rightComposite);
        initCenterComposite(borderHelper.centerComposite);

    }

    public void initTopComposite(Composite topComposite) throws Exception {

    }

    public void initBottomComposite(Composite bottomComposite) throws Exception {

    }

    public void initLeftComposite(Composite leftComposite) throws Exception {

    }

    public void initRightComposite(Composite rightComposite) throws Exception {

    }

    public void initCenterComposite(Composite centerComposite) throws Exception {

    }


}
