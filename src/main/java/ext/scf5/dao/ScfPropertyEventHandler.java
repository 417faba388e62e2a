package ext.scf5.dao;

import java.util.EventListener;

/**
 * 属性データ変更イベントハンドラです。
 */
public interface ScfPropertyEventHandler extends EventListener {

  /**
   * データの属性が削除されたことを通知します。
   * @param   dataId      データID
   * @param   itemId      属性ID
   * @throws  Exception   すべての例外
   */
  public void propertyRemoved( int dataId, int itemId ) throws Exception;

}
