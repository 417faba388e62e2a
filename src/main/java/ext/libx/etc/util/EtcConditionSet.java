package ext.libx.etc.util;

/**
 * クエリ条件などのクラスに実装してください。
 *
 *
 */
public interface EtcConditionSet {
    
    /**
     * すべての条件は null を含めた初期化値に戻る
     */
    public void clear() throws Exception;

}
