package ext.scf5.swg;

import java.awt.Component;
import java.util.List;

/** <en>プロパティ画面
 *
**/
public interface IswgPropertyEditor {

	/** <en>タイトル
	**/
	String getTitle();
	
	/** <en>プロパティを画面に反映
	**/
	void evaluateProperty(List<Object> propertyList);
	
	/** <en>画面の内容をプロパティとして保存
	**/
	void storeProperty() throws Exception;
	
	/** <en>Componentを得る
	**/
	Component getComponent();
}
