package ext.module.xmmd.fx;

import java.util.EventListener;

/**
 * Handlers run in the order they were added, and one handler's exception is logged without
 * stopping the rest.
 */
public interface XmmdEventHandler extends EventListener {
    /**
     * 选择MMD
     * 
     * @param mmdField
     * @throws Exception
     */
    public void mmdSelected(Object mmdField) throws Exception;

}
