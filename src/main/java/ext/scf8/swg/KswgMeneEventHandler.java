package ext.scf8.swg;

import ext.scf4.model.ScfMenuContext;

import java.awt.Component;

/**
 * Called with the menu context and component when a menu is selected.
 */
public interface KswgMeneEventHandler {

    /**
     * 菜单选中时调用
     *
     * @param menuContext
     * @param menuPanel
     * @throws Exception
     */
    public void menuSelected(ScfMenuContext menuContext, Component menuPanel) throws Exception;
}
