/*
 * Holds the parts of an extraction condition panel: a map of input components by name, an order-by
 * combo box, a row-limit field and a general condition object. getCondition hands back the stored
 * generalCondition field as it is, without reading the combo box or the number field, while
 * setCondition and the action handler take no action.
 */
package ext.module.xdts.swg;

import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgNumberField;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.libx.etc.model.EtcInputText;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽出条件パネル
 */
public class XdtsSelectConditionPanel extends SwgBorderPanel implements Cloneable {
  public Map<String, EtcInputText> compoMap = new HashMap<String, EtcInputText>();
  //並び順コンボボックス
  SwgComboBox orderByComboBox = new SwgComboBox();
  //取得行数フィールド
  SwgNumberField rowLimitField = new SwgNumberField();
  /**
   * Read by getCondition; setCondition does not assign it, so it keeps whatever value was set on
   * the field directly.
   */
  EtcGeneralCondition generalCondition;
  
  /**
   * コンストラクタ
   */
  public XdtsSelectConditionPanel() throws Exception {
  }

  /**
   * アクション時処理を実装する(処理なし)
   */
  @Override
  protected void actionPerformed2(ActionEvent ev) throws Exception {
    
  }

  /**
   * 抽出条件を取得する
   * @return
   * @throws Exception
   */
  public EtcGeneralCondition getCondition() throws Exception {
    return generalCondition;
  }
  
  /**
   * 抽出条件を設定する(処理なし)
   */
  public void setCondition(EtcGeneralCondition generalCondition) throws Exception {
  }
}
