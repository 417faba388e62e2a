/*
 * Client-side handle for one remote job, holding the server's response, a processing flag and up
 * to two message parts. getMessage builds display text from the two parts. setMessage fills only
 * the parts it is given.
 */
package ext.scf.rmi.server;

import ext.lib.rmi.model.RmiRespons;
import ext.scf.common.ScfHandleImpl;

/**
 * クライアント仕事ハンドルクラス
 */
public class RmiProcessHandle extends ScfHandleImpl{

    private static final long serialVersionUID = -5090313806080981678L;

    /**
     * サーバーレスポンス。 
     */
    protected RmiRespons rmiRes;
    /**
     * The caller sets this through setProcessing; this class never changes it itself.
     */
    protected boolean isProcessing;
    protected Object obj1;
    protected Object obj2;

    public RmiProcessHandle(Object owner){
        setOwner(owner);
    }

    /**
     * レスポンスデータを取得する 
     */
    public RmiRespons getResponse(){

        return rmiRes;
    }

    /**
     * レスポンスデータをセットする 
     * @param rmiRes  サーバーレスポンス
     */
    public void setResponse(RmiRespons rmiRes){
        
        this.rmiRes = rmiRes;
    }

    public boolean isProcessing() {

        return isProcessing;
    }

    public void setProcessing(boolean isProcessing) {
        this.isProcessing = isProcessing;
    }

    public String  getMessage() {

        // With obj1 null and obj2 "50%", the result is the fixed in-progress text, three spaces,
        // then "50%".
        String  msg = "";
        if (obj1 != null) {
            msg = obj1.toString();
        }
        else {
            msg = "サーバ処理中";
        }
        if (obj2 != null) {
            msg += "   " + obj2.toString();
        }
        return  msg;
    }

    /**
     * setter
     */
    public void setMessage(Object obj1, Object obj2) {

        // A null argument leaves the stored part unchanged, so once a part is set this method
        // cannot clear it.
        if (obj1 != null) {
            this.obj1 = obj1;
        }
        if (obj2 != null) {
            this.obj2 = obj2;
        }
    }

}
