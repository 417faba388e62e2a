/*
 * Gives static access to one shared FxSkinDefault and reads Swing look-and-feel colors converted
 * to JavaFX colors.
 */
package ext.lib.fx.skin;

import ext.lib.fx.util.FxColorUtil;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

import javax.swing.UIManager;

public class FxSkinUtil {
    /**
     * The single skin is created when the class initializes. setStyle and setCss both use it, so
     * its cached base colors are shared by every caller.
     */
    static FxSkinDefault fxSkin = new FxSkinDefault();

    private FxSkinUtil() {
    }

    public static Color getColorByKey(String uiKey) throws Exception {

        var uiDefaults = UIManager.getLookAndFeelDefaults();
        var value = uiDefaults.get(uiKey);
        if (value == null) {
            // A key missing from the look-and-feel defaults yields black.
            value = java.awt.Color.BLACK;
        }
        // A value that is not a java.awt.Color makes this cast throw ClassCastException.
        var awtColor = (java.awt.Color) value;
        var color = FxColorUtil.convFromAwt(awtColor);

        return color;
    }

    public static FxSkinDefault getSkin() throws Exception {
        return fxSkin;
    }

    public static void setStyle(Node node) throws Exception {
        getSkin().setStyle(node);
    }

    public static void setCss(Scene scene) throws Exception {
        getSkin().setCss(scene);
    }

}
