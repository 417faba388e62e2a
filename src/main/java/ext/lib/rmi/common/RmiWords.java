/*
 * Single shared instance holding display words for the RMI layer as public, non-final string
 * fields.
 */
package ext.lib.rmi.common;

import java.io.Serializable;

/**
 * Rmi用語定義
 */
public class RmiWords implements Serializable {
    private static final long serialVersionUID = -6254666938190839822L;

    // ------------------------------------------------------------------------------------------------
    // シングルトンパターン
    private static final class SingletonHolder {
        /**
         * The holder class is initialized only on the first getInstance call, so the JVM creates
         * the instance exactly once and lazily, without explicit locking.
         */
        private static final RmiWords instance = new RmiWords();
    }

    private RmiWords() {
    }

    public static RmiWords getInstance() {
        return SingletonHolder.instance;
    }

    // ------------------------------------------------------------------------------------------------
    /**
     * RMI
     */
    public String RMI = "RMI";

    /**
     * RMI接続
     */
    public String RMI接続 = "RMI接続";

    /**
     * RMI接続リダイレクト
     */
    public String RMIリダイレクト = "RMI接続リダイレクト";

}
