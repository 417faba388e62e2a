package ext.lib.fx.util;

import ext.base.core.BcStringUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtImageUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.swg.SwgUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Bounds;
import javafx.geometry.Dimension2D;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.SwingConstants;

/******************************************************************************************
 * JavaFXノードに係るユーティリティクラスです。<br>
 * Swing版は {@link SwgUtil} です。
 ******************************************************************************************/
public final class FxUtil {

	/** テキストフィールドの横幅のマージン（ピクセル） */
	private final static double FIELD_MARGIN_H = SwgUtil.FIELD_MARGIN_H;
	/** テキストフィールドの縦幅のマージン（ピクセル） */
	private final static double FIELD_MARGIN_V = SwgUtil.FIELD_MARGIN_V;
	/** ラジオボタン・チェックボックスのマークの幅（ピクセル） */
	private final static double MARK_WIDTH = 20;
	/** カスケード表示でずらす量（ピクセル） */
	private final static double CASCADE_OFFSET = 24;

	// = Constructor =

	/** コンストラクタです。<br> */
	private FxUtil() {}

	// = 初期化 =

	/**
	 * ペイン配下のノードに既定のスキン（スタイル）を設定します。
	 *
	 * @param node ノード
	 * @throws Exception 例外
	 */
	public static void defaultInitialize(Node node) throws Exception {
		// Any exception thrown while applying the styles propagates to the caller unchanged.
		FxSkinUtil.setStyle(node);
	}

	// = ウィンドウ =

	/**
	 * ノードが所属する Window を返します。
	 *
	 * @param node ノード
	 * @return Window（シーンに未配置の場合は null）
	 */
	public static Window getWindow(Node node) {
		// Returns null before the node is placed in a scene, or while that scene has no window
		// yet, so callers must handle null.
		if (node == null) return null;
		Scene scene = node.getScene();
		if (scene == null) return null;
		return scene.getWindow();
	}

	/**
	 * FXノード・Swingコンポーネントのいずれかから、所属するウィンドウ（javafx.stage.Window または java.awt.Window）を返します。
	 *
	 * @param object ノード、コンポーネント、またはウィンドウ
	 * @return ウィンドウ
	 */
	public static Object getWindow2(Object object) {
		// Anything that is not a node, scene or AWT component, including a window itself or null,
		// is returned unchanged.
		if (object instanceof Node) {
			return getWindow((Node) object);
		} else if (object instanceof Scene) {
			return ((Scene) object).getWindow();
		} else if (object instanceof java.awt.Component) {
			return SwgUtil.getWindow((java.awt.Component) object);
		}
		return object;
	}

	/**
	 * ウィンドウのサイズを設定します（表示可能範囲以下）。
	 *
	 * @param stage ステージ
	 * @param width 幅
	 * @param height 高さ
	 * @param isCenter 画面中央に配置するか
	 */
	public static void setWindowSize(Stage stage, double width, double height, boolean isCenter) {
		// Only the primary screen's visual bounds (excluding task bars) are used, so size and
		// centering are relative to that screen.
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		// Each dimension is clamped separately; asking for 2000x900 on a 1920x1040 area gives
		// 1920x900.
		double targetWidth = Math.min(bounds.getWidth(), width);
		double targetHeight = Math.min(bounds.getHeight(), height);
		stage.setWidth(targetWidth);
		stage.setHeight(targetHeight);
		if (isCenter) {
			// Centering adds the area's own minimum; with minX 0, width 1920 and target 1600, x
			// becomes 160.
			stage.setX(bounds.getMinX() + (bounds.getWidth() - targetWidth) / 2);
			stage.setY(bounds.getMinY() + (bounds.getHeight() - targetHeight) / 2);
		}
	}

	/**
	 * 表示可能範囲に比率を掛けたサイズで、画面中央に配置します。
	 *
	 * @param stage ステージ
	 * @param ratio 比率 0.0～1.0
	 */
	public static void setWindowCenter(Stage stage, double ratio) {
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		// A ratio of 0.8 on 1920x1040 requests 1536x832; ratios above 1.0 end up capped by
		// setWindowSize.
		setWindowSize(stage, bounds.getWidth() * ratio, bounds.getHeight() * ratio, true);
	}

	/**
	 * ウィンドウの位置とサイズを設定します。
	 *
	 * @param stage ステージ
	 * @param x 位置x
	 * @param y 位置y
	 * @param width 幅
	 * @param height 高さ
	 */
	public static void setWindowLocation(Stage stage, double x, double y, double width, double height) {
		stage.setX(x);
		stage.setY(y);
		stage.setWidth(width);
		stage.setHeight(height);
	}

	/**
	 * 基点ウィンドウから右下にずらして（カスケード）、比率を指定したサイズで配置します。
	 *
	 * @param stage ステージ
	 * @param baseWindow 基点となるウィンドウ（null の場合は表示可能範囲の左上）
	 * @param ratio 比率 0.0～1.0
	 */
	public static void setWindowCascade(Stage stage, Window baseWindow, double ratio) {
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		// The ratio is applied to the visual bounds here, and the cascade overload then caps the
		// size to the visible area.
		setWindowCascade(stage, baseWindow, bounds.getWidth() * ratio, bounds.getHeight() * ratio);
	}

	/**
	 * 基点ウィンドウから右下にずらして（カスケード）、サイズを指定して配置します。
	 * 表示可能範囲をはみ出す場合は、その方向を表示可能範囲の端に戻します。
	 *
	 * @param stage ステージ
	 * @param baseWindow 基点となるウィンドウ（null の場合は表示可能範囲の左上）
	 * @param width 幅
	 * @param height 高さ
	 */
	public static void setWindowCascade(Stage stage, Window baseWindow, double width, double height) {
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		double targetWidth = Math.min(bounds.getWidth(), width);
		double targetHeight = Math.min(bounds.getHeight(), height);

		// Without a base window the first window lands CASCADE_OFFSET (24 px) in from the top-left
		// of the visible area.
		double baseX = bounds.getMinX();
		double baseY = bounds.getMinY();
		if (baseWindow != null) {
			baseX = baseWindow.getX();
			baseY = baseWindow.getY();
		}
		// Each axis is checked on its own, so x can snap back while y keeps cascading; base x
		// 1500, width 400 and maxX 1920 give 1924, so x becomes minX.
		double x = baseX + CASCADE_OFFSET;
		if (x + targetWidth > bounds.getMaxX()) {
			x = bounds.getMinX();
		}
		double y = baseY + CASCADE_OFFSET;
		if (y + targetHeight > bounds.getMaxY()) {
			y = bounds.getMinY();
		}
		setWindowLocation(stage, x, y, targetWidth, targetHeight);
	}

	/**
	 * ウィンドウの幅を固定します。
	 *
	 * @param stage ステージ
	 * @param width 幅
	 */
	public static void setFixedWidth(Stage stage, double width) {
		// Min and max are set before the width so the width stays inside them and the user cannot
		// resize horizontally; the height stays free.
		stage.setMinWidth(width);
		stage.setMaxWidth(width);
		stage.setWidth(width);
	}

	/**
	 * ウィンドウを表示して最前面に移動します。
	 *
	 * @param stage ステージ
	 */
	public static void showAndToFront(Stage stage) {
		// A minimized stage is restored first, because show() on a stage that is already showing
		// does not restore it.
		if (stage.isIconified()) {
			stage.setIconified(false);
		}
		stage.show();
		stage.toFront();
	}

	// = 位置・サイズ =

	/**
	 * ノードの位置とサイズを設定し、親ペインに追加します。
	 *
	 * @param parent 親ペイン
	 * @param node ノード
	 * @param x 位置x
	 * @param y 位置y
	 * @param width 横幅（負の場合は希望サイズ）
	 * @param height 縦幅（負の場合は希望サイズ）
	 */
	public static void setLocation(Pane parent, Node node, double x, double y, double width, double height) {
		// A negative size means the preferred size, measured with -1 (no constraint on the other
		// dimension).
		if (width < 0) {
			width = node.prefWidth(-1);
		}
		if (height < 0) {
			height = node.prefHeight(-1);
		}
		// For regions the preferred size is also set, so a later layout pass by a Pane keeps this
		// size instead of resizing the node back.
		if (node instanceof Region) {
			((Region) node).setPrefSize(width, height);
		}
		node.relocate(x, y);
		node.resize(width, height);
		// The node is added only if it is not already a child, so a repeated call just moves and
		// resizes it; JavaFX rejects duplicate children.
		if (!parent.getChildren().contains(node)) {
			parent.getChildren().add(node);
		}
	}

	/**
	 * リージョンのサイズを固定します（最小・希望・最大サイズを同じ値にします）。
	 *
	 * @param region リージョン
	 * @param width 幅
	 * @param height 高さ
	 */
	public static void setFixedSize(Region region, double width, double height) {
		// With min, pref and max equal, no layout pane can stretch or shrink the region.
		region.setMinSize(width, height);
		region.setPrefSize(width, height);
		region.setMaxSize(width, height);
	}

	/**
	 * リージョンのサイズを固定します。
	 *
	 * @param region リージョン
	 * @param dimension サイズ
	 */
	public static void setFixedSize(Region region, Dimension2D dimension) {
		setFixedSize(region, dimension.getWidth(), dimension.getHeight());
	}

	/**
	 * リージョンの希望サイズを設定します。
	 *
	 * @param region リージョン
	 * @param dimension サイズ
	 */
	public static void setPrefSize(Region region, Dimension2D dimension) {
		region.setPrefSize(dimension.getWidth(), dimension.getHeight());
	}

	/**
	 * ノード（配下のノードを含む）の希望サイズを、文字列・文字数とフォントから設定します。
	 *
	 * @param node ノード
	 * @throws Exception 例外
	 */
	public static void setPrefSize(Node node) throws Exception {
		// RadioButton and CheckBox must be tested before Labeled, because they are Labeled too and
		// need the extra MARK_WIDTH.
		if (node instanceof RadioButton || node instanceof CheckBox) {
			setPrefSize_RadioButton((ButtonBase) node);
		} else if (node instanceof Labeled) {
			setPrefSize_Labeled((Labeled) node);
		} else if (node instanceof TextArea) {
			setPrefSize_TextArea((TextArea) node);
		} else if (node instanceof TextField) {
			setPrefSize_TextField((TextField) node);
		} else if (node instanceof FxComboBox) {
			FxComboBox<?> comboBox = (FxComboBox<?>) node;
			// FxComboBox is sized from its columnCount with the default font, not from its own
			// font or style.
			Dimension2D dim = getTextFieldSize(FxFontUtil.getDefaultFont(), comboBox.columnCount.get());
			comboBox.setPrefSize(dim.getWidth() + MARK_WIDTH, dim.getHeight());
		}
		// The node is sized before its descendants; the internal skin nodes of controls are not
		// visited (see getChildNodes).
		for (Node child : getChildNodes(node)) {
			setPrefSize(child);
		}
	}

	/**
	 * ラベル等の希望サイズを、表示文字列とフォントから設定します。
	 *
	 * @param labeled ラベル等
	 * @throws Exception 例外
	 */
	public static void setPrefSize_Labeled(Labeled labeled) throws Exception {
		// The text size already includes the field margins. A graphic adds its preferred width
		// plus the gap, and the height becomes the larger of the text height and the graphic
		// height plus FIELD_MARGIN_V.
		Dimension2D dim = getTextSize(getFont(labeled, labeled.getFont()), labeled.getText());
		double width = dim.getWidth();
		double height = dim.getHeight();
		Node graphic = labeled.getGraphic();
		if (graphic != null) {
			width += graphic.prefWidth(-1) + labeled.getGraphicTextGap();
			height = Math.max(height, graphic.prefHeight(-1) + FIELD_MARGIN_V);
		}
		labeled.setPrefSize(width, height);
	}

	/**
	 * ラジオボタン（チェックボックス）の希望サイズを、表示文字列とフォントから設定します。
	 *
	 * @param buttonBase ラジオボタン
	 * @throws Exception 例外
	 */
	public static void setPrefSize_RadioButton(ButtonBase buttonBase) throws Exception {
		Dimension2D dim = getTextSize(getFont(buttonBase, buttonBase.getFont()), buttonBase.getText());
		// MARK_WIDTH (20 px) reserves room for the mark beside the text.
		buttonBase.setPrefSize(dim.getWidth() + MARK_WIDTH, dim.getHeight());
	}

	/**
	 * テキストフィールドの希望サイズを、桁数（prefColumnCount）とフォントから設定します。
	 *
	 * @param textField テキストフィールド
	 * @throws Exception 例外
	 */
	public static void setPrefSize_TextField(TextField textField) throws Exception {
		// The width comes from prefColumnCount, not from the current text, so the field keeps its
		// size as the content changes.
		Dimension2D dim = getTextFieldSize(getFont(textField, textField.getFont()), textField.getPrefColumnCount());
		textField.setPrefSize(dim.getWidth(), dim.getHeight());
	}

	/**
	 * テキストエリアの希望サイズを、桁数・行数（prefColumnCount, prefRowCount）とフォントから設定します。
	 *
	 * @param textArea テキストエリア
	 * @throws Exception 例外
	 */
	public static void setPrefSize_TextArea(TextArea textArea) throws Exception {
		Font font = getFont(textArea, textArea.getFont());
		Dimension2D dim = FxFontUtil.getTextSize(font, textArea.getPrefColumnCount());
		double width = dim.getWidth() + FIELD_MARGIN_H;
		// A row count below 1 counts as one row, and the margin is added once rather than per row;
		// three rows of 16 px give 48 + FIELD_MARGIN_V.
		double height = dim.getHeight() * Math.max(1, textArea.getPrefRowCount()) + FIELD_MARGIN_V;
		textArea.setPrefSize(width, height);
	}

	/**
	 * テキストフィールドとしての描画領域を取得します。
	 *
	 * @param font フォント
	 * @param columnCount 文字数
	 * @return テキストフィールドとしての描画領域
	 */
	public static Dimension2D getTextFieldSize(Font font, int columnCount) {
		// Same margins as getTextSize, but measured from a character count rather than an actual
		// string.
		Dimension2D dim = FxFontUtil.getTextSize(font, columnCount);
		return new Dimension2D(dim.getWidth() + FIELD_MARGIN_H, dim.getHeight() + FIELD_MARGIN_V);
	}

	/**
	 * ノードの希望する幅を返します。
	 *
	 * @param node ノード
	 * @return 希望する幅
	 */
	public static double getPrefWidth(Node node) {
		// -1 means no constraint from the other dimension.
		return node.prefWidth(-1);
	}

	/**
	 * ノードの希望する高さを返します。
	 *
	 * @param node ノード
	 * @return 希望する高さ
	 */
	public static double getPrefHeight(Node node) {
		return node.prefHeight(-1);
	}

	/**
	 * ボーダーペインに配置されたノードの周囲の余白を設定します。
	 *
	 * @param borderPane ボーダーペイン
	 * @param inset 余白
	 */
	public static void setInsets(BorderPane borderPane, double inset) {
		Node[] nodes = { borderPane.getTop(), borderPane.getRight(), borderPane.getBottom(), borderPane.getLeft(), borderPane.getCenter() };
		for (Node node : nodes) {
			if (node != null) {
				// Each occupied slot gets equal margins on all four sides, replacing any earlier
				// margin; empty slots are skipped.
				BorderPane.setMargin(node, new Insets(inset));
			}
		}
	}

	/**
	 * ペインの子ノードを入れ替えます（null は追加しません）。
	 *
	 * @param pane ペイン
	 * @param nodes 子ノード
	 */
	public static void resetChildren(Pane pane, Node... nodes) {
		// All children are cleared first, so nodes that were already children are added again in
		// the new order; null entries let optional parts be passed directly.
		pane.getChildren().clear();
		for (Node node : nodes) {
			if (node != null) {
				pane.getChildren().add(node);
			}
		}
	}

	/**
	 * 縦横比を保ったまま、指定サイズに収まるように各ノードの拡大率を設定します。
	 *
	 * @param nodeCollection ノード群
	 * @param width 幅
	 * @param height 高さ
	 */
	public static void setKeepScaleSize(Collection<? extends Node> nodeCollection, double width, double height) {
		for (Node node : nodeCollection) {
			Bounds bounds = node.getLayoutBounds();
			// Nodes with zero or negative layout size are skipped so the ratio never divides by
			// zero.
			if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
				continue;
			}
			// The smaller ratio keeps the aspect ratio; a 200x100 node fit into 100x100 gets 0.5.
			// Scale does not change the layout bounds.
			double scale = Math.min(width / bounds.getWidth(), height / bounds.getHeight());
			node.setScaleX(scale);
			node.setScaleY(scale);
		}
	}

	/**
	 * リージョンの最小サイズを、スクロールペインの表示領域のサイズに連動させます。
	 *
	 * @param scrollPane スクロールペイン
	 * @param region リージョン
	 */
	public static void setMinSizeBinding(ScrollPane scrollPane, Region region) {
		// The region's minimum follows the viewport, so it fills the visible area and scrolling
		// starts only when its content is larger. The bound properties can no longer be set
		// directly.
		region.minWidthProperty().bind(Bindings.createDoubleBinding(() -> scrollPane.getViewportBounds().getWidth(), scrollPane.viewportBoundsProperty()));
		region.minHeightProperty().bind(Bindings.createDoubleBinding(() -> scrollPane.getViewportBounds().getHeight(), scrollPane.viewportBoundsProperty()));
	}

	// = FxNodeUnit =

	/**
	 * ノードユニットの左ノードの幅を返します。
	 *
	 * @param nodeUnit ノードユニット
	 * @return 左ノードの幅（左ノードが無い場合は 0）
	 */
	public static double computeLeftWidth(FxNodeUnit nodeUnit) {
		Node leftNode = nodeUnit.getLeftNode();
		// A unit without a left node contributes 0 to width maxima.
		if (leftNode == null) return 0;
		return getPrefWidth(leftNode);
	}

	/**
	 * ノードユニット群（またはノードユニットのリストの群）の左ノードの最大幅を返します。
	 * 左ノードの幅を無視する指定（HANDLING_widthIgnore）のユニットは対象外です。
	 *
	 * @param collection FxNodeUnit または FxNodeUnit のコレクションの群
	 * @return 左ノードの最大幅
	 */
	public static double computeLeftWidthMax(Collection<?> collection) {
		double widthMax = 0;
		for (Object object : collection) {
			if (object instanceof FxNodeUnit) {
				FxNodeUnit nodeUnit = (FxNodeUnit) object;
				// Units marked HANDLING_widthIgnore do not widen the shared left column. Nested
				// collections are searched recursively, other elements are ignored, and an empty
				// collection gives 0.
				if (nodeUnit.leftNodeHandling != FxFlowPane.HANDLING_widthIgnore) {
					widthMax = Math.max(widthMax, computeLeftWidth(nodeUnit));
				}
			} else if (object instanceof Collection) {
				widthMax = Math.max(widthMax, computeLeftWidthMax((Collection<?>) object));
			}
		}
		return widthMax;
	}

	/**
	 * ノードユニットの高さ（左右ノードの最大の高さ）を返します。
	 *
	 * @param nodeUnit ノードユニット
	 * @return 高さ
	 */
	public static double computeHeight(FxNodeUnit nodeUnit) {
		double height = 0;
		// Null right nodes are skipped; an empty unit gives 0.
		if (nodeUnit.getLeftNode() != null) {
			height = getPrefHeight(nodeUnit.getLeftNode());
		}
		for (Node rightNode : nodeUnit.getRightNodeList()) {
			if (rightNode != null) {
				height = Math.max(height, getPrefHeight(rightNode));
			}
		}
		return height;
	}

	/**
	 * ノードユニット群の最大の高さを返します。
	 *
	 * @param nodeUnitList ノードユニット群
	 * @return 最大の高さ
	 */
	public static double computeHeightMax(List<FxNodeUnit> nodeUnitList) {
		double heightMax = 0;
		for (FxNodeUnit nodeUnit : nodeUnitList) {
			heightMax = Math.max(heightMax, computeHeight(nodeUnit));
		}
		return heightMax;
	}

	/**
	 * ノードユニットの幅（左ノード、左右間隔、右ノード群とその間隔）を返します。
	 *
	 * @param nodeUnit ノードユニット
	 * @param leftRightSpace 左右ノードの間隔
	 * @param rightNodeSpace 右ノード同士の間隔
	 * @return 幅
	 */
	public static double computeNodeUnitWidth(FxNodeUnit nodeUnit, double leftRightSpace, double rightNodeSpace) {
		// leftRightSpace is always added, even without a left node, while rightNodeSpace goes only
		// between right nodes. Left 80, gap 10, rights 50 and 60 with space 5 give 205.
		double width = computeLeftWidth(nodeUnit) + leftRightSpace;
		int rightNodeCnt = 0;
		for (Node rightNode : nodeUnit.getRightNodeList()) {
			if (rightNode != null) {
				if (++rightNodeCnt > 1) {
					width += rightNodeSpace;
				}
				width += getPrefWidth(rightNode);
			}
		}
		return width;
	}

	// = 編集可否・フォント =

	/**
	 * ノード（配下のノードを含む）の入力可否を設定します。
	 *
	 * @param node ノード
	 * @param isEditable 入力可否
	 */
	public static void setEditable(Node node, boolean isEditable) {
		// Text inputs become read-only but stay enabled; combo boxes, choice boxes and buttons are
		// disabled instead. Descendants get the same setting.
		if (node instanceof TextInputControl) {
			((TextInputControl) node).setEditable(isEditable);
		} else if (node instanceof ComboBoxBase || node instanceof ChoiceBox || node instanceof ButtonBase) {
			node.setDisable(!isEditable);
		}
		for (Node child : getChildNodes(node)) {
			setEditable(child, isEditable);
		}
	}

	/**
	 * ノード（配下のノードを含む）のフォントを設定します。
	 *
	 * @param node ノード
	 * @param font フォント
	 */
	public static void setFont(Node node, Font font) {
		// Only Labeled, text input and Text nodes take the font; other nodes just pass it on to
		// their descendants.
		if (node instanceof Labeled) {
			((Labeled) node).setFont(font);
		} else if (node instanceof TextInputControl) {
			((TextInputControl) node).setFont(font);
		} else if (node instanceof Text) {
			((Text) node).setFont(font);
		}
		for (Node child : getChildNodes(node)) {
			setFont(child, font);
		}
	}

	// = ボタン =

	/**
	 * 参照（ファイル選択等）ボタンを生成します。
	 *
	 * @param font フォント（null の場合は既定のフォント）
	 * @return 参照ボタン
	 */
	public static FxButton createBrowsButton(Font font) {
		if (font == null) {
			font = FxFontUtil.getDefaultFont();
		}
		FxButton button = new FxButton("...");
		button.setFont(font);
		return button;
	}

	/**
	 * 保存ボタンを生成します。
	 *
	 * @param text 表示文字列
	 * @param graphic アイコン（null の場合は既定のアイコン）
	 * @return 保存ボタン
	 * @throws Exception 例外
	 */
	public static Button createSaveButton(String text, Node graphic) throws Exception {
		return createButton(text, graphic, AwtImageHelper.save_64x64);
	}

	/**
	 * 実行ボタンを生成します。
	 *
	 * @param text 表示文字列
	 * @param graphic アイコン（null の場合は既定のアイコン）
	 * @return 実行ボタン
	 * @throws Exception 例外
	 */
	public static Button createExecuteButton(String text, Node graphic) throws Exception {
		return createButton(text, graphic, AwtImageHelper.bullet_triangle_blue_64x64);
	}

	/**
	 * 取消ボタンを生成します。
	 *
	 * @param text 表示文字列
	 * @param graphic アイコン（null の場合は既定のアイコン）
	 * @return 取消ボタン
	 * @throws Exception 例外
	 */
	public static Button createCancelButton(String text, Node graphic) throws Exception {
		return createButton(text, graphic, AwtImageHelper.close_64x64);
	}

	// = ファイル選択 =

	/**
	 * ファイル選択ダイアログの初期ディレクトリ・初期ファイル名を、パスから設定します。
	 *
	 * @param fileChooser ファイル選択ダイアログ
	 * @param path パス（空の場合は何もしません）
	 */
	public static void initFileChooser(FileChooser fileChooser, String path) {
		// An empty path leaves the chooser unchanged.
		if (BcStringUtil.isEmpty(path)) return;
		File file = new File(path);
		// An existing directory becomes the initial directory, and no file name is set.
		if (file.isDirectory()) {
			fileChooser.setInitialDirectory(file);
			return;
		}
		// The absolute form ensures a bare name such as "out.txt" still has a parent. The parent
		// is used only if it exists, but the file name is set even if the file does not exist.
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && dir.isDirectory()) {
			fileChooser.setInitialDirectory(dir);
		}
		fileChooser.setInitialFileName(file.getName());
	}

	/**
	 * ディレクトリ選択ダイアログの初期ディレクトリを、パスから設定します。
	 *
	 * @param directoryChooser ディレクトリ選択ダイアログ
	 * @param path パス（空の場合は何もしません）
	 */
	public static void initDirectoryChooser(DirectoryChooser directoryChooser, String path) {
		if (BcStringUtil.isEmpty(path)) return;
		// A path that is not an existing directory (a file or a missing path) falls back to its
		// parent, and only an existing directory is applied.
		File dir = new File(path).getAbsoluteFile();
		if (!dir.isDirectory()) {
			dir = dir.getParentFile();
		}
		if (dir != null && dir.isDirectory()) {
			directoryChooser.setInitialDirectory(dir);
		}
	}

	// = 変換・その他 =

	/**
	 * タブ名（表示文字列）が一致するタブを返します。
	 *
	 * @param tabPane タブペイン
	 * @param name タブ名
	 * @return タブ（見つからない場合は null）
	 */
	public static Tab findTabByName(TabPane tabPane, String name) {
		for (Tab tab : tabPane.getTabs()) {
			// A null name never matches. The comparison is case-sensitive, and the first matching
			// tab wins.
			if (name != null && name.equals(tab.getText())) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * AWT画像をFX画像に変換します。
	 *
	 * @param awtImage AWT画像
	 * @return FX画像（awtImage が null の場合は null）
	 */
	public static Image convImage(java.awt.Image awtImage) {
		if (awtImage == null) return null;
		BufferedImage bufferedImage = null;
		// SwingFXUtils.toFXImage needs a BufferedImage, so other AWT images are converted first;
		// passing null makes it allocate a new image.
		if (awtImage instanceof BufferedImage) {
			bufferedImage = (BufferedImage) awtImage;
		} else {
			bufferedImage = AwtImageUtil.toBufferedImage(awtImage);
		}
		return SwingFXUtils.toFXImage(bufferedImage, null);
	}

	/**
	 * AWTの矩形をFXの矩形に変換します。
	 *
	 * @param rectangle AWTの矩形
	 * @return FXの矩形
	 */
	public static Rectangle2D toRectangle2D(java.awt.geom.Rectangle2D rectangle) {
		return new Rectangle2D(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
	}

	/**
	 * SwingConstants の水平位置を HPos に変換します。
	 *
	 * @param horizontalAlignment SwingConstants.LEFT, CENTER, RIGHT 等
	 * @return HPos
	 */
	public static HPos toHPos(int horizontalAlignment) {
		// TRAILING maps to RIGHT regardless of orientation; LEFT, LEADING and any unknown value
		// map to LEFT.
		switch (horizontalAlignment) {
		case SwingConstants.CENTER:
			return HPos.CENTER;
		case SwingConstants.RIGHT:
		case SwingConstants.TRAILING:
			return HPos.RIGHT;
		default:
			return HPos.LEFT;
		}
	}

	/**
	 * 水平位置と垂直位置から Pos を返します。
	 *
	 * @param hPos 水平位置
	 * @param vPos 垂直位置
	 * @return Pos
	 */
	public static Pos toPos(HPos hPos, VPos vPos) {
		// Pos covers every HPos and VPos pair, including BASELINE, so the fallback is reached only
		// when an argument is null.
		for (Pos pos : Pos.values()) {
			if (pos.getHpos() == hPos && pos.getVpos() == vPos) {
				return pos;
			}
		}
		return Pos.CENTER_LEFT;
	}

	/**
	 * マウスイベントがダブルクリック（主ボタン）かを返します。
	 *
	 * @param ev マウスイベント
	 * @return ダブルクリックの場合 true
	 */
	public static boolean isDoubleClicked(MouseEvent ev) {
		// Exactly two clicks; a triple click returns false.
		return ev.getButton() == MouseButton.PRIMARY && ev.getClickCount() == 2;
	}

	// = Private Method =

	/** 既定のアイコンを持つボタンを生成します。 */
	private static Button createButton(String text, Node graphic, String defaultIconName) throws Exception {
		if (graphic == null) {
			// The default icon is built only when no graphic is given.
			graphic = FxImageHelper.createImageView_icon(defaultIconName);
		}
		return new FxButton(text, graphic);
	}

	/** スタイルにフォントサイズの指定があれば、それを反映したフォントを返します。 */
	private static Font getFont(Node node, Font font) throws Exception {
		// A positive font size from the style replaces the size and keeps the family, so
		// measurement uses the size the style renders; otherwise the font is used as is.
		double fontSize = FxCssUtil.getFontSizeFromStyle(node);
		if (fontSize > 0) {
			font = Font.font(font.getFamily(), fontSize);
		}
		return font;
	}

	/** 文字列の描画領域（マージンを含む）を返します。 */
	private static Dimension2D getTextSize(Font font, String text) {
		Dimension2D dim = FxFontUtil.getTextSize(font, text);
		return new Dimension2D(dim.getWidth() + FIELD_MARGIN_H, dim.getHeight() + FIELD_MARGIN_V);
	}

	/** 配下のノード（スキン未生成のコントロールの内容を含む）を返します。 */
	private static List<Node> getChildNodes(Node node) {
		List<Node> nodeList = new ArrayList<Node>();
		// These containers expose their content through their own API rather than as children, and
		// they are controls, so they must be checked before the generic Parent branch, which skips
		// all controls.
		if (node instanceof TitledPane) {
			nodeList.add(((TitledPane) node).getContent());
		} else if (node instanceof ScrollPane) {
			nodeList.add(((ScrollPane) node).getContent());
		} else if (node instanceof SplitPane) {
			nodeList.addAll(((SplitPane) node).getItems());
		} else if (node instanceof TabPane) {
			for (Tab tab : ((TabPane) node).getTabs()) {
				nodeList.add(tab.getContent());
			}
		} else if (node instanceof Parent && !(node instanceof Control)) {
			nodeList.addAll(((Parent) node).getChildrenUnmodifiable());
		}
		// Empty content, such as a tab without content, is removed so the recursion never receives
		// null.
		nodeList.removeIf(child -> child == null);
		return nodeList;
	}
}
