/*
 * Keeps a list of TmpEventHandler listeners and forwards a reload event to each of them in turn,
 * logging every handler's return value at debug level. It also exposes rowCountProperty for
 * callers to bind to, which setRowCount() does not write.
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;

import javax.swing.event.EventListenerList;

public class TmpControler {
  /**
   * EventListenerList stores listeners keyed by class; here only TmpEventHandler.class is used.
   */
  protected EventListenerList listenerList     = new EventListenerList();
  public final LongProperty rowCountProperty = new SimpleLongProperty();
  
  // ############################################################################################################
  /*! イベントハンドラを追加します。 */
  // ############################################################################################################
  
  public void addEventHandler(TmpEventHandler eventHandler) {
    listenerList.add(TmpEventHandler.class, eventHandler);
  }
  
  // ############################################################################################################
  /*! イベントハンドラを除去します。 */
  // ############################################################################################################
  
  public void removeEventHandler(TmpEventHandler eventHandler) {
    listenerList.remove(TmpEventHandler.class, eventHandler);
  }
  
  // ############################################################################################################
  /*! リロードのイベント情報を送信します。 */
  // ############################################################################################################
  
  public void reload(TmpEvent ev) {
    // getListeners returns a new array, so handlers added or removed during the loop do not affect
    // this pass. With no handlers registered, nothing happens.
    for ( TmpEventHandler eventHandler : listenerList.getListeners(TmpEventHandler.class) ) {
      Object res = eventHandler.dataSelected(ev);
      BcLogUtil.debug("res=" + res);
    }
  }
  
  // ############################################################################################################
  /*! 行数を受け取ります。現在は何も処理しません。 */
  // ############################################################################################################
  
  public void setRowCount(final long value) {
    FxPlatform.runLater(new Runnable() {
      public void run() {
      }
    });
  }
}
