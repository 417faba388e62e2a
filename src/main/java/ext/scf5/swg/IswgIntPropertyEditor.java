/*
 * Contract for an editor of ZScfIntProperties: it supplies a title and an AWT component to
 * display, takes and stores property objects, and evaluates a property list.
 */
package ext.scf5.swg;

import ext.scf5.model.ZScfIntProperties;

import java.awt.Component;
import java.util.List;

//
// 当面はSwingのコンポーネントを実装の対象としている。
//
public interface IswgIntPropertyEditor {

	public abstract String getTitle();

	public abstract void storeProperty(ZScfIntProperties intProperties) throws Exception;

	public abstract void setProperty(ZScfIntProperties intProperties) throws Exception;

	public abstract void evaluatePropertyValue(List propertyList);

	public abstract Component getComponent();
}
