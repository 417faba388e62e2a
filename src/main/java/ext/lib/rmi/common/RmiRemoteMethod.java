package ext.lib.rmi.common;

/**
 * RMIリモートメソッドインターフェース
 */
public interface RmiRemoteMethod {
    /**
     * RMIメソッド名の取得
     * 
     * @return メソッド名
     */
    public String getMethodName();
}
