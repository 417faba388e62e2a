/*
 * Applies a dark skin to a JavaFX scene using fixed dark colors instead of the Swing look-and-feel
 * values the parent reads. setStyle walks a node tree from any root down to its leaves. It paints
 * Pane backgrounds with a gradient between the dark and bright base colors and gives other
 * containers a flat dark background. Buttons then get a drop shadow and text inputs a shared form
 * style. setCss loads five CSS resources, fills their ${...} placeholders through convCss and
 * conv_table, registers each result under an internal: URL on the scene, and accepts only a Java
 * 1.8 runtime.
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

public class FxSkinBlack extends FxSkinDefault {

    // baseColor
    public Color getBaseColor1() throws Exception {
        // The base color is fixed here rather than looked up in the Swing defaults as the parent
        // does; convCss writes it into ${baseBg}.
        return Color.BLACK;
    }

    public Color getBaseDarkColor() throws Exception {
        // The dark color fills ScrollPane, SplitPane and TabPane backgrounds, starts the Pane
        // gradient, and replaces ${baseBgDark}.
        return Color.web("#0A0A0A");
    }

    public Color getBaseBrightColor() throws Exception {
        // The bright color ends the Pane gradient, replaces ${baseBgBright}, and becomes the table
        // header background in conv_table.
        return Color.web("#333333");
    }

    /*
     * LinearGradient TypeのCss Styleの設定
     */
    @Override
    public void setStyle(Node node) throws Exception {
        // Containers are handled first: each branch adds a background style and then recurses into
        // what it holds, so one call on a root styles the whole graph. Except for TabPane, control
        // then falls through to the leaf checks below, which none of these container types match.
        if (node instanceof Pane) {
            Pane pane = (Pane) node;

            //-- setStyle
            {
                // Panes get a gradient from the dark to the bright base color, while the other
                // container types get only the flat dark fill.
                var style = FxCssUtil.css_backgroundColor_linearGradient(getBaseDarkColor(), getBaseBrightColor(), 4);
                FxCssUtil.addProperty(node, style);
            }

            // Children are styled after the pane's own background, and each child re-enters
            // setStyle(Node), so nested panes recurse to any depth.
            setStyle(pane.getChildren());

            if (node instanceof FxFlowPane) {
                var flowPane = (FxFlowPane) node;
                // An FxFlowPane is also walked through its node units, so nodes held in those
                // units are styled in addition to the pane's children.
                setStyle_NodeUnit(flowPane.nodeUnitList);
            }
        } else if (node instanceof ScrollPane) {
            var scrollPane = (ScrollPane) node;

            //-- setStyle
            {
                var style = FxCssUtil.css_backgroundColor(getBaseDarkColor());
                FxCssUtil.addProperty(node, style);
            }

            // Null content matches none of the instanceof tests in the recursive call, so an empty
            // scroll pane ends up with only its background set.
            setStyle(scrollPane.getContent());
        } else if (node instanceof SplitPane) {
            var splitPane = (SplitPane) node;

            //-- setStyle
            {
                var style = FxCssUtil.css_backgroundColor(getBaseDarkColor());
                FxCssUtil.addProperty(node, style);
            }

            // Split pane items go through the collection overload, which styles them one at a time
            // in list order.
            setStyle(splitPane.getItems());
        } else if (node instanceof TabPane) {
            var tabPane = (TabPane) node;

            //-- setStyle
            {
                var style = FxCssUtil.css_backgroundColor(getBaseDarkColor());
                FxCssUtil.addProperty(node, style);
            }

            var tabList = tabPane.getTabs();

            // Only each tab's content is styled; a Tab is not a Node, so the tabs themselves get
            // no style here.
            for (int i = 0; i < tabList.size(); i++) {
                var tab = tabList.get(i);
                setStyle(tab.getContent());
            }
            return;
        }

        //-- Labeled
        if (node instanceof Labeled) {
            if (node instanceof ButtonBase) {
                // CheckBox is a ButtonBase but is left without the drop shadow that every other
                // button gets.
                if (node instanceof CheckBox) {
                } else {
                    var buttonBase = (ButtonBase) node;
                    buttonBase.setEffect(FxEffectUtil.createDropShadowForButton());
                }
            } else if (node instanceof TitledPane) {
                var titledPane = (TitledPane) node;
                // TitledPane is a Labeled, so its content is reached in this leaf section rather
                // than in the container branches above.
                setStyle(titledPane.getContent());
            }

            /*
             * Form
             */
        } else if (node instanceof TextField) {
            var textField = (TextField) node;
            // All text inputs share one form style applied through FxCssUtil.setStyle_form_01.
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
    }

    @Override
    public void setStyle(Collection<? extends Node> nodeCollection) throws Exception {
        // Each node is styled in iteration order; an empty collection does nothing.
        for (var node : nodeCollection) {
            setStyle(node);
        }
    }

    /**
     * FlowPane等に使われるFxNodeUnitを設定する
     * @param nodeUnit
     * @throws Exception
     */
    @Override
    public void setStyle(FxNodeUnit nodeUnit) throws Exception {
        // The left node is optional and is skipped when null. A null right node goes into
        // setStyle(Node), matches none of its tests, and so leaves nothing to do.
        var leftNode = nodeUnit.getLeftNode();
        if (leftNode != null) {
            setStyle(leftNode);
        }
        for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
            Node rightNode = nodeUnit.getRightNodeList().get(i);
            setStyle(rightNode);
        }
    }

    @Override
    public void setStyle_NodeUnit(Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
        // Each unit is styled in iteration order, and each one dispatches to its left and right
        // nodes.
        for (var nodeUnit : nodeUnitCollection) {
            setStyle(nodeUnit);
        }
    }

    /**
     * ${xx} -> hex RGB + Alpha の変換処理も行う。
     * @param bytes
     * @return
     * @throws Exception
     */
    @Override
    protected StringBuilder convCss(byte[] bytes) throws Exception {
        // new String(bytes) decodes the resource with the platform default charset. Each
        // placeholder is then replaced in turn, and the builder returned by each replace is
        // reassigned before the next step.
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

            // The font size is fixed at 9pt whatever the default font is, and both the family and
            // the name placeholders take the same default font name.
            css = BcStringUtil.replace(css, $_fontSize1, "9pt");
            css = BcStringUtil.replace(css, $_fontFamily1, FxFontUtil.defaultFontName);
            css = BcStringUtil.replace(css, $_fontName1, FxFontUtil.defaultFontName);
            // The weight is written as the constant's name() string.
            css = BcStringUtil.replace(css, $_fontWeight1, FxFontUtil.defaultFontWeight.name());
        }

        //-- Label
        {
            //-- ForeGround Color
            css = BcStringUtil.replace(css, $_labelFg, FxCssUtil.toRgba(Color.WHITE));
        }

        //-- TextField
        {
            // Text field colors are fixed literals here, unlike the parent's opacity-adjusted
            // white, so textFieldOpacity has no effect in this skin.
            var textFieldBg = Color.BLACK;
            css = BcStringUtil.replace(css, $_textFieldBg, FxCssUtil.toRgba(textFieldBg));

            var textFieldFg = Color.AQUA;
            css = BcStringUtil.replace(css, $_textFieldFg, FxCssUtil.toRgba(textFieldFg));

            // The read-only background is set here directly rather than taken from the parent's
            // getTextFieldReadonlyBg.
            var textFieldReadonlyBg = Color.CORAL;
            css = BcStringUtil.replace(css, $_textFieldReadonlyBg, FxCssUtil.toRgba(textFieldReadonlyBg));

            //-- Effect
            {
                css = BcStringUtil.replace(css, $_textFieldEffect, FxCssUtil.createInnershadow());
            }
        }

        //-- Button
        {
            // The button background is a literal CSS gradient string inserted as is, not a color
            // passed through toRgba.
            css = BcStringUtil.replace(css, $_buttonBg, "linear-gradient(#AAAAAA, #999999)");
        }

        //-- Table
        css = conv_table(css);

        // The returned builder carries every placeholder this skin fills, with the table ones
        // filled last by conv_table.
        return css;
    }

    @Override
    protected StringBuilder conv_table(StringBuilder css) throws Exception {
        // tempColor is reused by every section below, and each section assigns it before reading
        // it.
        Color tempColor = null;

        //-- BackGround Color
        var uiDefaults = UIManager.getLookAndFeelDefaults();
        // Row backgrounds are derived from Swing's Panel.background here, where the parent uses
        // Table.background. A missing key falls back to black, and a value that is not a
        // java.awt.Color makes the cast below throw ClassCastException.
        var value = uiDefaults.get("Panel.background");
        if (value == null) {
            value = java.awt.Color.BLACK;
        }
        var panelbackgroundColor = (java.awt.Color) value;

        //-- Table Grid
        {
            // The grid color comes straight from Swing's Table.gridColor and gets no opacity
            // change.
            tempColor = FxSkinUtil.getColorByKey("Table.gridColor");

            css = BcStringUtil.replace(css, $_tableGridColor, FxCssUtil.toRgba(tempColor));
        }

        //-- Table Header
        {
            // The header background is the bright base color, while the header text color comes
            // from Swing's TableHeader.foreground.
            css = BcStringUtil.replace(css, $_tableHeaderBg, FxCssUtil.toRgba(getBaseBrightColor()));

            tempColor = FxSkinUtil.getColorByKey("TableHeader.foreground");
            css = BcStringUtil.replace(css, $_tableHeaderFg, FxCssUtil.toRgba(tempColor));
        }

        //-- Table Row
        {
            {
                // Odd and even row colors come from SwgTableViewUtil applied to the panel
                // background, then are converted to JavaFX colors before going into the CSS.
                tempColor = FxColorUtil.convFromAwt(SwgTableViewUtil.toRowOddBg(panelbackgroundColor));

                css = BcStringUtil.replace(css, $_tableRowOddBg, FxCssUtil.toRgba(tempColor));
            }

            {
                tempColor = FxColorUtil.convFromAwt(SwgTableViewUtil.toRowEvenBg(panelbackgroundColor));

                css = BcStringUtil.replace(css, $_tableRowEvenBg, FxCssUtil.toRgba(tempColor));
            }

            // Row
            {
                tempColor = FxColorUtil.convFromAwt(SwgTableViewUtil.toRowSelectedBg(panelbackgroundColor));

                // The selected-row background written to the CSS is this fixed color, and the
                // selected-row text below is likewise the fixed color set just before its replace.
                tempColor = Color.web("#003856");
                css = BcStringUtil.replace(css, $_tableRowSelectedBg, FxCssUtil.toRgba(tempColor));

                //-- Text
                {
                    tempColor = FxColorUtil.convFromAwt(SwgTableViewUtil.toRowSelectedFg(panelbackgroundColor));
                    tempColor = Color.web("#53A8A6");
                    css = BcStringUtil.replace(css, $_tableRowSelectedFg, FxCssUtil.toRgba(tempColor));
                }
            }
        }

        return css;
    }

    /*
     * setCss
     */

    @Override
    public void setCss(Scene scene) throws Exception {
        String dir = null;
        // Only a Java 1.8 runtime is accepted; on any other runtime an exception is thrown before
        // any stylesheet is added.
        if (BcRuntimeUtil.isJava_1_8()) {
            dir = "css_v1_8";

            // The five stylesheets are added in this order. A resource that cannot be read is
            // skipped without stopping the rest.
            setCss(scene, dir, "base.css");
            setCss(scene, dir, "tableView.css");
            setCss(scene, dir, "treeView.css");
            setCss(scene, dir, "tab.css");
            setCss(scene, dir, "contextMenu.css");
        } else {
            throw new Exception("Not Supported Java Version.");
        }
    }

    @Override
    protected void setCss(Scene scene, String dir, String fileName) throws Exception {
        // URLMapを使うのでURLからInputStreamを取得しない。
        String url = "internal:" + fileName;
        // The path has no leading slash, so Class.getResourceAsStream resolves it relative to this
        // class's package; for example, css_v1_8/base.css is looked up under ext/lib/fx/skin.
        var path = dir + "/" + fileName;
        var is = FxSkinBlack.class.getResourceAsStream(path);
        byte[] bytes = BcStreamUtil.readWithClose(is);
        // An absent or unreadable resource is only logged at debug level, and no stylesheet is
        // added for it.
        if (bytes == null) {
            BcLogUtil.debug("bytes is null. path=" + path);
            return;
        }

        var css = convCss(bytes);
        // The converted CSS is stored in the handler map under the bare file name, which is the
        // same name the internal: URL carries, so the key and the URL must match. Storing happens
        // before the URL is added to the scene, and getBytes uses the platform default charset.
        BcURLStreamHandler.getInstance().map.put(fileName, css.toString().getBytes());
        scene.getStylesheets().add(url);
    }
}
