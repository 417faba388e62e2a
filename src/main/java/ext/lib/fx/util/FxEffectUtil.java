/*
 * Builds preset drop shadows: a half-transparent black Gaussian shadow with radius 8, offset 1
 * right and 2 down, and a gray shadow with radius 4, offset 2 and 2, for buttons.
 */
package ext.lib.fx.util;

import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;

public class FxEffectUtil {
	private FxEffectUtil() {
		super();
	}

	
	static public DropShadow createDropShadow() {
		Color color = Color.rgb(0, 0, 0, 0.5);
		DropShadow dropShadow = 
				new DropShadow(BlurType.GAUSSIAN, color, 8, 0, 1, 2);
		return dropShadow;
	}
	/**
	 * @return ボタンのアクティブ状態強調のためのエフェクトを生成します。
	 */
	static public DropShadow createDropShadowForButton(){
		DropShadow dropShadow = new DropShadow(4, 2, 2, Color.GRAY);
		return dropShadow;
	}
	

}
