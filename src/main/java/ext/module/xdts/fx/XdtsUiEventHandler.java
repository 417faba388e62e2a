/*
 * Callback for window state changes with defaults: closing is allowed and closeWindow does
 * nothing.
 */
package ext.module.xdts.fx;

public interface XdtsUiEventHandler<T> {

    // 状態遷移制御
    // ウィンドウがクローズ(非表示後)
    public default boolean windowClosing(Object ev) throws Exception { return true; }
    public default void closeWindow(T ownerWin) throws Exception {}

}
