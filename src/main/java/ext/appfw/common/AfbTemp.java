package ext.appfw.common;

import ext.base.log.BcLoggableObject;

import java.io.Serializable;

/**
 * TALISKER動的呼び出しインタフェース
 */
public class AfbTemp extends BcLoggableObject implements Serializable {

  /**
   * コマンドのメソッドのパラメータ・クラス暗黙値
   */
  protected static Class[] methodParamTypes = {String[].class, boolean.class, boolean.class};

}
