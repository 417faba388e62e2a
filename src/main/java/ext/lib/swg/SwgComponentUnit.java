/*
 * Pairs one left-hand component with any number of right-hand components so they can be enabled or
 * disabled as a unit. The unit's own enabled flag is kept apart from the components' state and
 * starts as true.
 */
package ext.lib.swg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/**
 * SwgFormLayoutで配置する、左寄せコンポーネント（ラベル等）と右側のコンポーネント群の組
 */
public class SwgComponentUnit {

	private JComponent leftComponent;
	public List<JComponent> rightComponentList = new ArrayList<JComponent>();

	private boolean enabled = true;

	/**
	 * コンストラクタ
	 * @param leftComponent		左寄せコンポーネント
	 * @param rightComponents	右側のコンポーネント
	 */
	public SwgComponentUnit(JComponent leftComponent, JComponent... rightComponents) {
		this.leftComponent = leftComponent;
		// The varargs array is copied into the list, so passing no right-hand components gives an
		// empty list rather than null.
		this.rightComponentList.addAll(Arrays.asList(rightComponents));
	}

	public JComponent getLeftComponent() {
		return leftComponent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 使用可否を設定する。ユニット内の全コンポーネントにも設定する
	 * 使用不可のユニットはSwgFormLayoutで配置されない
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (leftComponent != null) {
			leftComponent.setEnabled(enabled);
		}
		// Null entries in the varargs are allowed and simply skipped, as is a null left component.
		for (JComponent component : rightComponentList) {
			if (component != null) {
				component.setEnabled(enabled);
			}
		}
	}
}
