package ext.lib.rmi.connector;

import ext.lib.rmi.common.RmiConnectionEventHandler;
import ext.lib.rmi.common.RmiDataRecieveEventHandler;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

/**
 * RMI接続インターフェース
 */
public interface RmiConnector {
    /**
     * channelが開いているかチェック
     * 
     * @throws Exception
     */
    public boolean isOpen() throws Exception;

    /**
     * 接続を閉じる
     * 
     * @param operator 操作者(接続を閉じる操作をした側のthis)
     * @throws Exception
     */
    public void close(Object operator) throws Exception;

    /**
     * RMI接続イベントリスナーのセット
     * 
     * @param rmixConnectionEventListener
     * @throws Exception
     */
    public void setConnectionEventListener(RmiConnectionEventHandler rmixConnectionEventListener) throws Exception;

    /**
     * RMI受信ハンドラのセット
     * 
     * @param rmiRecieveHandler
     * @throws Exception
     */
    public void setDataRecieveEventHandler(RmiDataRecieveEventHandler rmiRecieveHandler) throws Exception;

    /**
     * リクエスト送信
     * 
     * @param rmiReq リクエスト
     * @return (RmiRespons)レスポンス
     * @throws Exception
     */
    public RmiRespons sendRequest(RmiRequest rmiReq) throws Exception;

    /**
     * RMIレスポンス送信(subthreadの場合)
     * 
     * @param rmiRes RMIレスポンス
     * @throws Exception
     */
    public void sendRespons(RmiRespons rmiRes) throws Exception;
}
