/*
 * A Scene that, once built around the given root, has the current skin apply its CSS to it.
 */
package ext.lib.fx.scene;

import ext.lib.fx.skin.FxSkinDefault;
import ext.lib.fx.skin.FxSkinUtil;

import javafx.scene.Parent;
import javafx.scene.Scene;

public class FxScene extends Scene {
	public FxScene(Parent root) throws Exception {
		super(root);
		FxSkinDefault skin = FxSkinUtil.getSkin();
		skin.setCss(this);
	}
}
