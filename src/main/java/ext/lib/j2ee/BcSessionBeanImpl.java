package ext.lib.j2ee;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * SessionBean的实现类.
 * <p>实现了javax.ejb.SessionBean的一个基础类型.</p>
 * 
 * 
 */
public class BcSessionBeanImpl implements SessionBean {

    /* (序列化号.)*/
    private static final long serialVersionUID = -6964172238733924903L;

    /* a SessionContext instance. 
     * @see javax.ejb.SessionContext*/
    public SessionContext sessionContext;

    /**
     * Sets the session context.
     * 
     * @param a_sessionContext a SessionContext instance
     * @see javax.ejb.SessionContext
     * 
     */
    public void setSessionContext(SessionContext a_sessionContext) {
        // Stored as passed, without a null check; subclasses read this public field to reach the
        // container context.
        this.sessionContext = a_sessionContext;
    }

    /**
     * These lifecycle callbacks do nothing here, so subclasses override only the ones they need.
     */
    @Override
    public void ejbActivate() {
    }

    @Override
    public void ejbPassivate() {
    }

    @Override
    public void ejbRemove() {
    }

}
