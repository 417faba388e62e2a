/*
 * Adapts handlers that may throw checked exceptions to the JavaFX EventHandler interface. wrap
 * returns a lambda that calls the Silent handler and rethrows any Exception inside the unchecked
 * WrappedException, keeping the original as its cause.
 */
package ext.module.xdts.fx;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * イベントの例外ハンドラーです。
 * 
 *
 */
public final class Y_FxErrorHandle {

    /**
     * 提供されたハンドラーを例外ハンドラーでラップします。
     * 
     * @param <T> フォンダクションインターフェースの制限に適合するイベント・クラス
     * @param handler 例外ハンドラーを付与するフォンダクションインターフェース
     * @return 例外ハンドラーが付与されたフォンダクションインターフェース
     */
    public static <T extends Event> EventHandler<T> wrap(Silent<T> handler) {
        return event -> {
           try {
              handler.handle(event);
           } catch (Exception ex) {
              // Only Exception is caught, so Errors propagate unchanged; the original exception is
              // available through getCause.
              throw new Silent.WrappedException(ex);
           }
        };
     }
  
     /**
      * 例外をスローできるイベントハンドラーです。
      * 
      * @param <T> フォンダクションインターフェースの制限に適合するイベント・クラス
      */
     @FunctionalInterface
     public interface Silent<T extends Event> {
         /**
          * 例外がスローされる可能性があるイベントを実行します。
          * 
          * @param event イベント
          * @throws Exception 例外
          */
         void handle(T event) throws Exception;
     
         /**
          * ラップされた例外のクラスです。
          * 
          */
         @SuppressWarnings("serial")
         class WrappedException extends RuntimeException {
             public WrappedException(Throwable cause) {
                 super(cause);
             }
         }
     }
  }
