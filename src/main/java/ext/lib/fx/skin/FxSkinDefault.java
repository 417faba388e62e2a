/*
 * Applies the default skin to a JavaFX scene using colors read from the current Swing
 * look-and-feel defaults. setStyle walks a node tree and gives buttons a drop shadow and text
 * inputs a form style, recursing through panes, flow panes, scroll panes, split panes, tab panes
 * and titled panes. setCss reads five CSS resources, replaces the ${...} tokens defined here with
 * colors, font values and effects in convCss and conv_table, and registers each result on the
 * scene under an internal: URL. Base colors are computed once and cached in fields. Subclasses
 * override the color getters, the converters and setCss, and FxSkinUtil holds one shared instance
 * of this class.
 */
package ext.lib.fx.skin;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcURLStreamHandler;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.swg.SwgTableViewUtil;

import java.util.Collection;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import javax.swing.UIManager;

public class FxSkinDefault {

    // baseColor
    public Color getBaseColor1() throws Exception {
        // The color is cached on the first call from Panel.background, which becomes black if the
        // key is missing. Later calls return the cached color even if the look and feel has
        // changed.
        if (baseBg == null) {
            baseBg = FxSkinUtil.getColorByKey("Panel.background");
        }
        return baseBg;
    }

    public Color getBaseDarkColor() throws Exception {
        if (baseBgDark == null) {
            // The dark color is derived from the base color by FxColorUtil.colorChange with an
            // offset of -10. It goes through getBaseColor1, so it shares that cache.
            baseBgDark = FxColorUtil.colorChange(getBaseColor1(), -10);
        }
        return baseBgDark;
    }

    public Color getBaseBrightColor() throws Exception {
        if (baseBgBright == null) {
            FxSkinUtil.getColorByKey("Panel.background");
            // The bright color is derived the same way with an offset of +15 and is cached in its
            // own field.
            baseBgBright = FxColorUtil.colorChange(getBaseColor1(), +15);
        }
        return baseBgBright;
    }

    public Color getTextColor() throws Exception {
        if (textColor == null) {
            // The text color is read from Panel.foreground on first use, with the same black
            // fallback, and is cached afterwards.
            textColor = FxSkinUtil.getColorByKey("Panel.foreground");
        }
        return textColor;
    }

    // baseColor
    private Color baseBg, baseBgDark, baseBgBright, textColor;
    /**
     * This fixed read-only text field background is returned by getTextFieldReadonlyBg and written
     * into ${textFieldReadonlyBg}.
     */
    private Color textFieldReadonlyBg = Color.web("#DADADA");

    /**
     * This is the alpha given to the text field background; at 1.0 the white background stays
     * fully opaque.
     */
    double textFieldOpacity = 1.0;
    /**
     * This alpha is applied to the table grid, the header background, and the odd, even, selected
     * and hover row backgrounds. It is not applied to header text or selected-row text.
     */
    double tableOpacity = 0.6;

    public Color getTextFieldReadonlyBg() throws Exception {
        return textFieldReadonlyBg;
    }

    public void setStyle(Node node) throws Exception {

        //-- Labeled
        if (node instanceof Labeled) {
            if (node instanceof ButtonBase) {
                // CheckBox is a ButtonBase but gets no drop shadow.
                if (node instanceof CheckBox) {
                } else {
                    var buttonBase = (ButtonBase) node;
                    buttonBase.setEffect(FxEffectUtil.createDropShadowForButton());
                }
            } else if (node instanceof TitledPane) {
                var titledPane = (TitledPane) node;
                var content = titledPane.getContent();
                // A titled pane without content is skipped.
                if (content != null) {
                    setStyle(titledPane.getContent());
                }
            }

            /*
             * Form
             */
        } else if (node instanceof TextField) {
            var textField = (TextField) node;

            // Text inputs share one form style applied through FxCssUtil.setStyle_form_01.
            FxCssUtil.setStyle_form_01(textField);
        } else if (node instanceof TextArea) {
            var textArea = (TextArea) node;
            FxCssUtil.setStyle_form_01(textArea);

        } else if (node instanceof PasswordField) {
            var passwordField = (PasswordField) node;
            FxCssUtil.setStyle_form_01(passwordField);
        } else if (node instanceof ComboBox) {
            var comboBox = (ComboBox<Object>) node;
        }

        //-- Container
        else if (node instanceof FxFlowPane) {
            var flowPane = (FxFlowPane) node;
            // A flow pane is styled only through its node units, not through its children. It is
            // tested before Pane, so it takes this branch even if it is also a Pane.
            setStyle_NodeUnit(flowPane.nodeUnitList);

        }
        else if (node instanceof Pane) {
            var pane = (Pane) node;
            // Each child re-enters setStyle(Node), so nested panes recurse to any depth.
            setStyle(pane.getChildren());

        }
        else if (node instanceof ScrollPane) {
            var scrollPane = (ScrollPane) node;

            var content = scrollPane.getContent();
            if (content != null) {
                // A scroll pane with null content is skipped.
                setStyle(scrollPane.getContent());
            }
        }
        else if (node instanceof SplitPane) {
            var splitPane = (SplitPane) node;
            // Split pane items are styled one at a time through the collection overload.
            setStyle(splitPane.getItems());
        }
        else if (node instanceof TabPane) {
            var tabPane = (TabPane) node;

            var tabList = tabPane.getTabs();

            for (int i = 0; i < tabList.size(); i++) {
                var tab = tabList.get(i);

                // Tabs without content are skipped; only content nodes are styled, since a Tab is
                // not a Node.
                var content = tab.getContent();
                if (content != null) {
                    setStyle(tab.getContent());
                }
            }
            return;
        }
    }

    public void setStyle(Collection<? extends Node> nodeCollection) throws Exception {
        // Nodes are styled in iteration order, and an empty collection does nothing.
        for (var node : nodeCollection) {
            setStyle(node);
        }
    }

    /**
     * FlowPane等に使われるFxNodeUnitを設定する
     * @param nodeUnit
     * @throws Exception
     */
    public void setStyle(FxNodeUnit nodeUnit) throws Exception {
        // The left node is optional and is styled only when present.
        var leftNode = nodeUnit.getLeftNode();
        if (leftNode != null) {
            setStyle(leftNode);
        }
        for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
            Node rightNode = nodeUnit.getRightNodeList().get(i);
            // Null entries in the right list are skipped, and the loop moves on to the next index.
            if (rightNode == null) {
                continue; // =====>
            }
            setStyle(rightNode);
        }
    }

    public void setStyle_NodeUnit(Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
        // Each unit is styled in iteration order.
        for (var nodeUnit : nodeUnitCollection) {
            setStyle(nodeUnit);
        }
    }

    /*
     * CSSファイル内の置換キー
     */
    public static final String $_baseBg = "${baseBg}";
    /**
     * Each constant is the literal token searched for in the CSS text and is named by the token
     * with $_ in front; for example, $_baseBgDark is ${baseBgDark}.
     */
    public static final String $_baseBgDark = "${baseBgDark}";
    public static final String $_baseBgBright = "${baseBgBright}";
    public static final String $_fontSize1 = "${fontSize1}";
    public static final String $_fontFamily1 = "${fontFamily1}";
    public static final String $_fontName1 = "${fontName1}";
    public static final String $_fontWeight1 = "${fontWeight1}";

    public static final String $_labelFg = "${labelFg}";

    public static final String $_textFieldBg = "${textFieldBg}";
    public static final String $_textFieldFg = "${textFieldFg}";
    public static final String $_textFieldReadonlyBg = "${textFieldReadonlyBg}";
    public static final String $_textFieldEffect = "${textFieldEffect}";

    public static final String $_buttonBg = "${buttonBg}";

    public static final String $_tableGridColor = "${tableGridColor}";
    public static final String $_tableHeaderBg = "${tableHeaderBg}";
    public static final String $_tableHeaderFg = "${tableHeaderFg}";
    public static final String $_tableRowOddBg = "${tableRowOddBg}";
    public static final String $_tableRowEvenBg = "${tableRowEvenBg}";
    public static final String $_tableRowSelectedBg = "${tableRowSelectedBg}";
    public static final String $_tableRowSelectedFg = "${tableRowSelectedFg}";
    /**
     * This token is filled only in the row-hover section of this class's conv_table.
     */
    public static final String $_tableRowHoverBg = "${tableRowHoverBg}";

    /**
     * ${xx} -> hex RGB + Alpha の変換処理も行う。
     * @param bytes
     * @return
     * @throws Exception
     */
    protected StringBuilder convCss(byte[] bytes) throws Exception {
        // The resource bytes are decoded with the platform default charset. Tokens are then
        // replaced section by section, and the builder returned by each replace is reassigned.
        StringBuilder css = new StringBuilder(new String(bytes));

        //-- Color
        {
            //-- BG
            css = BcStringUtil.replace(css, $_baseBg, FxCssUtil.toRgba(getBaseColor1()));
            css = BcStringUtil.replace(css, $_baseBgDark, FxCssUtil.toRgba(getBaseDarkColor()));
            css = BcStringUtil.replace(css, $_baseBgBright, FxCssUtil.toRgba(getBaseBrightColor()));
        }

        //-- Font
        {
            // This runs before the static defaultFontName and defaultFontWeight fields are read
            // below.
            FxFontUtil.getDefaultFont();

            // The font size is a fixed 9pt, and the family and name tokens take the same default
            // font name.
            css = BcStringUtil.replace(css, $_fontSize1, "9pt");
            css = BcStringUtil.replace(css, $_fontFamily1, FxFontUtil.defaultFontName);
            css = BcStringUtil.replace(css, $_fontName1, FxFontUtil.defaultFontName);
            css = BcStringUtil.replace(css, $_fontWeight1, FxFontUtil.defaultFontWeight.name());
        }

        //-- Label
        {
            //-- ForeGround Color
            Color labelFg = FxSkinUtil.getColorByKey("Label.foreground");

            // The label text color comes from Swing's Label.foreground, or black if the key is
            // missing.
            css = BcStringUtil.replace(css, $_labelFg, FxCssUtil.toRgba(labelFg));
        }

        //-- TextField
        {
            var textFieldBg = Color.WHITE;
            // White is given textFieldOpacity as its alpha; at the default 1.0 it stays fully
            // opaque.
            textFieldBg = FxColorUtil.setOpacity(textFieldBg, textFieldOpacity);
            css = BcStringUtil.replace(css, $_textFieldBg, FxCssUtil.toRgba(textFieldBg));

            var textFieldFg = Color.BLACK;
            css = BcStringUtil.replace(css, $_textFieldFg, FxCssUtil.toRgba(textFieldFg));

            // The read-only background comes from the textFieldReadonlyBg field, so a subclass
            // that changes that field changes this token.
            css = BcStringUtil.replace(css, $_textFieldReadonlyBg, FxCssUtil.toRgba(textFieldReadonlyBg));

            //-- Effect
            {
                // The text field effect is the inner-shadow CSS string built by FxCssUtil.
                css = BcStringUtil.replace(css, $_textFieldEffect, FxCssUtil.createInnershadow());
            }
        }

        //-- Button
        {
            // The button background is a literal CSS gradient string, not a color passed through
            // toRgba.
            css = BcStringUtil.replace(css, $_buttonBg, "linear-gradient(#aaaaaa, #999999)");
        }

        //-- Table
        css = conv_table(css);

        // Table tokens are filled last by conv_table, which subclasses override.
        return css;
    }

    protected StringBuilder conv_table(StringBuilder css) throws Exception {
        Color tempColor = null;

        //-- BackGround Color
        var uiDefaults = UIManager.getLookAndFeelDefaults();
        // The row base color is read from Swing's Table.background, falling back to black. A value
        // that is not a java.awt.Color makes the cast below throw ClassCastException.
        var value = uiDefaults.get("Table.background");
        if (value == null) {
            value = java.awt.Color.BLACK;
        }
        var tableBg = (java.awt.Color) value;

        //-- Table Grid
        {
            tempColor = FxSkinUtil.getColorByKey("Table.gridColor");

            // Grid Colorは白色でOpacityをかける。
            tempColor = Color.WHITE;
            tempColor = FxColorUtil.setOpacity(tempColor, tableOpacity);

            css = BcStringUtil.replace(css, $_tableGridColor, FxCssUtil.toRgba(tempColor));
        }

        //-- Table Header
        {
            // The header background comes from TableHeader.background and is then given
            // tableOpacity, for example alpha 0.6 with the default field value.
            tempColor = FxSkinUtil.getColorByKey("TableHeader.background");

            tempColor = FxColorUtil.setOpacity(tempColor, tableOpacity);
            css = BcStringUtil.replace(css, $_tableHeaderBg, FxCssUtil.toRgba(tempColor));

            tempColor = FxSkinUtil.getColorByKey("TableHeader.foreground");

            // The header text keeps the full opacity of TableHeader.foreground.
            css = BcStringUtil.replace(css, $_tableHeaderFg, FxCssUtil.toRgba(tempColor));
        }

        //-- Table Row
        {
            {
                // Odd and even row colors come from SwgTableViewUtil applied to the table
                // background, are converted to JavaFX colors, and are then given tableOpacity.
                tempColor = FxColorUtil.convFromAwt(SwgTableViewUtil.toRowOddBg(tableBg));
                tempColor = FxColorUtil.setOpacity(tempColor, tableOpacity);
                css = BcStringUtil.replace(css, $_tableRowOddBg, FxCssUtil.toRgba(tempColor));
            }

            {
                tempColor = FxColorUtil.convFromAwt(SwgTableViewUtil.toRowEvenBg(tableBg));
                tempColor = FxColorUtil.setOpacity(tempColor, tableOpacity);
                css = BcStringUtil.replace(css, $_tableRowEvenBg, FxCssUtil.toRgba(tempColor));
            }

            // Row Selected
            {
                // The selected-row background is a fixed color given tableOpacity as its alpha.
                tempColor = Color.web("#b0e0e6");
                tempColor = FxColorUtil.setOpacity(tempColor, tableOpacity);

                css = BcStringUtil.replace(css, $_tableRowSelectedBg, FxCssUtil.toRgba(tempColor));

                //-- Text
                {
                    // The selected-row text comes from Swing's Table.focusCellForeground without
                    // any opacity change.
                    tempColor = FxSkinUtil.getColorByKey("Table.focusCellForeground");
                    css = BcStringUtil.replace(css, $_tableRowSelectedFg, FxCssUtil.toRgba(tempColor));
                }
            }

            // Row Hover
            {
                // The hover background is LIGHTSLATEGRAY given tableOpacity as its alpha.
                tempColor = Color.LIGHTSLATEGRAY;
                tempColor = FxColorUtil.setOpacity(tempColor, tableOpacity);

                css = BcStringUtil.replace(css, $_tableRowHoverBg, FxCssUtil.toRgba(tempColor));
            }
        }

        return css;
    }

    /*
     * setCss
     */

    public void setCss(Scene scene) throws Exception {
        String dir = null;
        // Both branches pick css_v1_8, so this skin loads the same resources on any runtime.
        if (BcRuntimeUtil.isJava_1_8()) {
            dir = "css_v1_8";
        } else {
            dir = "css_v1_8";
        }

        // The five stylesheets are added in this order, and a resource that cannot be read is
        // skipped without stopping the rest.
        setCss(scene, dir, "base.css");
        setCss(scene, dir, "tableView.css");
        setCss(scene, dir, "treeView.css");
        setCss(scene, dir, "tab.css");
        setCss(scene, dir, "contextMenu.css");
    }

    protected void setCss(Scene scene, String dir, String fileName) throws Exception {
        // URLMapを使うのでURLからInputStreamを取得しない。
        String url = "internal:" + fileName;
        var path = dir + "/" + fileName;
        // The path has no leading slash, so it resolves relative to this class's package, for
        // example css_v1_8/tab.css under ext/lib/fx/skin.
        var is = FxSkinDefault.class.getResourceAsStream(path);
        byte[] bytes = BcStreamUtil.readWithClose(is);
        // A missing resource is logged as a warning, and no stylesheet is added for it.
        if (bytes == null) {
            BcLogUtil.warning("bytes is null. path=" + path);
            return;
        }

        var css = convCss(bytes);
        // The converted CSS is stored under the bare file name, the same name the internal: URL
        // carries. It is stored before the URL is added to the scene.
        BcURLStreamHandler.getInstance().map.put(fileName, css.toString().getBytes());
        scene.getStylesheets().add(url);
    }
}
