/*
 * Callback that receives a selected value of type T and returns an R. Extending EventListener lets
 * TmpControler hold it in an EventListenerList.
 */
package ext.scf4.fx;

import java.util.EventListener;

@FunctionalInterface
public interface TmpEventHandler<T,R> extends EventListener {
  
  // ############################################################################################################
  /*! データが選択された場合のイベントです */
  // ############################################################################################################
  
  public R dataSelected(T data);
}
