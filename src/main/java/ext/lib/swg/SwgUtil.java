/*
 * Static helpers for sizing, placing and configuring AWT and Swing components. The size methods
 * measure text through AwtFontUtil and add fixed pixel margins, and most of them build on
 * getTextFieldSize. The layout helpers then give components absolute positions and sizes, either
 * inside a parent or within the screen area reported by AwtUtil. The recursive setters walk a
 * component tree through Container.getComponents and apply font, enabled, editable or opaque state
 * at each level. The class also builds dialogs and read-only message views, and routes exceptions
 * through one static handler that every caller shares.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.awt.AwtFontUtil;
import ext.lib.awt.AwtUtil;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/******************************************************************************************
 * Swingコンポーネントに係るユーティリティクラスです。<br>
 ******************************************************************************************/
public final class SwgUtil {

	/** テキストフィールドの横幅のマージン（ピクセル） */
	public final static int FIELD_MARGIN_H = 12;
	/** テキストフィールドの縦幅のマージン（ピクセル） */
	public final static int FIELD_MARGIN_V = 12;

	// = Constructor =

	/** コンストラクタです。<br> */
	private SwgUtil() {}

	// = Public Method =

	/**
	 * コンポーネントが所属する awt.Window を返します。
	 *
	 * @param component
	 *            コンポーネント
	 * @return awt.Window
	 */
	public static Window getWindow(Component component) {
		// A null component gives null rather than an exception, so callers such as createDialog
		// can test the result for null.
		if (component == null) return null;

		Window window = null;
		// A Window is returned as itself, because windowForComponent looks only at ancestors and
		// would give the enclosing owner instead.
		if (component instanceof Window) {
			window = (Window) component;
		} else {
			// Gives the first Window ancestor, or null when the component is not yet inside any
			// window.
			window = SwingUtilities.windowForComponent(component);
		}
		return window;
	}

	/**
	 * 文字数を指定してコンポーネントのサイズを取得します。 全角文字は半角文字を「２」としてカウントします。
	 *
	 * @param component
	 *            コンポーネント
	 * @param maxLength
	 *            文字数
	 * @return コンポーネントのサイズ
	 */
	public static Dimension getTextSize(JComponent component, int maxLength) {
		// Measures the width of one character unit and multiplies it by maxLength. The height is
		// that of a single line. Example: if one unit measures 7x15, then maxLength 10 gives
		// 70x15.
		Dimension dim = AwtFontUtil.getTextSize(component.getFont(), 1);
		dim = new Dimension(dim.width * maxLength, dim.height);
		return dim;
	}

	/**
	 * テキストフィールドとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @param text
	 *            文字列
	 * @return テキストフィールドとしての描画領域
	 */
	public static Dimension getTextFieldSize(Font font, String text) {
		Dimension dim = AwtFontUtil.getTextSize(font, text);

		// The 12-pixel margins on each axis leave room around the measured text. Example: text
		// measuring 80x16 becomes 92x28.
		int width = dim.width + FIELD_MARGIN_H;
		int height = dim.height + FIELD_MARGIN_V;
		dim = new Dimension(width, height);

		return dim;
	}

	/**
	 * テキストフィールドとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @param maxLength
	 *            最大文字数
	 * @param maxRowCount
	 *            最大行数
	 * @return テキストフィールドとしての描画領域
	 */
	public static Dimension getTextFieldSize(Font font, int maxLength, int maxRowCount) {
		Dimension dim = AwtFontUtil.getTextSize(font, maxLength);

		int width = dim.width + FIELD_MARGIN_H;
		// Only the line height is multiplied by the row count, and the vertical margin is added
		// once. Example: line height 16 and 3 rows give 16*3+12 = 60.
		int height = dim.height * maxRowCount + FIELD_MARGIN_V;
		dim = new Dimension(width, height);
		return dim;
	}

	/**
	 * テキストフィールドとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @param maxLength
	 *            最大文字数
	 * @return テキストフィールドとしての描画領域
	 */
	public static Dimension getTextFieldSize(Font font, int maxLength) {
		// Treats the field as a single row.
		return getTextFieldSize(font, maxLength, 1);
	}

	/**
	 * テキストフィールドとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @return テキストフィールドとしての描画領域
	 */
	public static Dimension getTextFieldSize(Font font) {
		// Sizes a single-character, single-row field. getBrowsButtonSize relies on this as its
		// base size.
		return getTextFieldSize(font, 1);
	}

	/**
	 * ボタンとしての描画領域を取得します。
	 *
	 * @param button
	 *            ボタン
	 * @param text
	 *            ボタンの表示文字列
	 * @return ボタンの描画領域
	 */
	public static Dimension getButtonSize(AbstractButton button, String text) {
		// The Dimension returned for the text is reused and resized at the end by setSize, so the
		// caller receives that same object.
		Dimension dim = AwtFontUtil.getTextSize(button.getFont(), text);
		int width = dim.width;
		if (button.getMargin() != null) {
			width += button.getMargin().left + button.getMargin().right;
		}
		if (button.getIcon() != null) {
			width += button.getIcon().getIconWidth();
		}
		// The width is the text width plus the left and right margins, the icon width if any, and
		// 24 pixels. Example: text 60 wide with margins 14/14 and no icon gives 60+28+24 = 112.
		width += 24;

		int height = dim.height;
		if (button.getMargin() != null) {
			height += button.getMargin().top + button.getMargin().bottom;
		}
		if (button.getIcon() != null) {
			// The icon sits beside the text, so it raises the height only when it is taller than
			// the text plus its margins. Then 10 pixels are added. Example: text 16 high with
			// margins 2/2 and no icon gives 30.
			height = Math.max(height, button.getIcon().getIconHeight());
		}
		height += 10;

		dim.setSize(width, height);
		return dim;
	}

	/**
	 * ボタンとしての描画領域を取得します。
	 *
	 * @param button
	 *            ボタン
	 * @return ボタンの描画領域
	 */
	public static Dimension getButtonSize(AbstractButton button) {
		return getButtonSize(button, button.getText());
	}

	/**
	 * ラジオボタンとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @param text
	 *            ラジオボタンの表示文字列
	 * @return ラジオボタンの描画領域
	 */
	public static Dimension getRadioButtonSize(Font font, String text) {
		Dimension dim = getTextFieldSize(font, text);
		// Starts from the text-field size of the label and adds 20 pixels of width, presumably for
		// the radio indicator.
		dim.width += 20;
		return dim;
	}

	/**
	 * ラジオボタンとしての描画領域を取得します。
	 *
	 * @param radioButton
	 *            ラジオボタン
	 * @return ラジオボタンの描画領域
	 */
	public static Dimension getRadioButtonSize(JRadioButton radioButton) {
		return getRadioButtonSize(radioButton.getFont(), radioButton.getText());
	}

	/**
	 * チェックボックスとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @param label
	 *            ラベル文字列
	 * @return チェックボックスの描画領域
	 */
	public static Dimension getCheckBoxSize(Font font, String label) {
		Dimension dim = getTextFieldSize(font, label);
		// Same as the radio button case but with 18 extra pixels of width.
		dim.width += 18;
		return dim;
	}

	/**
	 * チェックボックスとしての描画領域を取得します。
	 *
	 * @param checkBox
	 *            チェックボックス
	 * @return チェックボックスの描画領域
	 */
	public static Dimension getCheckBoxSize(JCheckBox checkBox) {
		return getCheckBoxSize(checkBox.getFont(), checkBox.getText());
	}

	/**
	 * コンボボックスとしての描画領域を取得します。
	 *
	 * @param font
	 *            フォント
	 * @param maxLength
	 *            最大文字数
	 * @return コンボボックスの描画領域
	 */
	public static Dimension getComboBoxSize(Font font, int maxLength) {
		Dimension dim = getTextFieldSize(font, maxLength);
		// Adds 8 pixels of width to a single-row text field sized for maxLength characters.
		dim.width += 8;
		return dim;
	}

	/**
	 * 行間隔を取得します
	 *
	 * @param font
	 *            フォント
	 * @return 行間隔
	 */
	public static int getRowDiff(Font font) {
		// One sixth of the height of one character, using integer division. Example: a height of
		// 18 gives a row gap of 3, and anything under 6 gives 0.
		return AwtFontUtil.getTextSize(font, 1).height / 6;
	}

	/**
	 * 列間隔を取得します
	 *
	 * @param font
	 *            フォント
	 * @return 列間隔
	 */
	public static int getColDiff(Font font) {
		// One sixth of the width of one character, using integer division. SwgYearMonthPanel uses
		// this value as the gap between its fields.
		return AwtFontUtil.getTextSize(font, 1).width / 6;
	}

	public static int getTextFieldWidth(Font font, int widthCharCount) throws Exception {
		return getTextFieldSize(font, widthCharCount).width;
	}

	public static int getTextFieldHeight(Font font, String heightCharCount) {
		return getTextFieldSize(font, heightCharCount).height;
	}

	public static int getBrowsButtonHeight(Font font, String heightCharCount) {
		return getTextFieldSize(font, heightCharCount).height;
	}

	/**
	 * This shared offset in points is used by both getBrowsButtonFont and getBrowsButtonSize.
	 * Changing it affects both.
	 */
	static int sizeDiff = 4;

	public static Font getBrowsButtonFont(Font font) {
		return new Font("Dialog", Font.PLAIN, font.getSize() - sizeDiff);
	}

	public static Dimension getBrowsButtonSize(Font font) {
		// Measures a one-character text field in a Dialog font that is sizeDiff points larger than
		// the given font, then widens the result by 24 pixels while keeping its height.
		Font tmpFont = new Font("Dialog", Font.PLAIN, font.getSize() + sizeDiff);
		Dimension textFieldSize = getTextFieldSize(tmpFont);
		Dimension size = new Dimension(textFieldSize.width + 24, textFieldSize.height);
		return size;
	}

	/**
	 * コンポーネントの位置とサイズを設定します。
	 *
	 * @param parent
	 *            親コンポーネント
	 * @param component
	 *            コンポーネント
	 * @param x
	 *            位置x
	 * @param y
	 *            位置y
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 */
	public static void setLocation(Container parent, Component component, double x, double y, double width, double height) {
		// A negative width or height means the component's preferred size should be used. The
		// double values are then cut toward zero by the int casts.
		if (width < 0) {
			width = component.getPreferredSize().width;
		}
		if (height < 0) {
			height = component.getPreferredSize().height;
		}
		component.setLocation((int) x, (int) y);
		component.setSize((int) width, (int) height);
		// The parent's layout is left as it is. If that parent has a layout manager, it may later
		// replace the bounds set here.
		parent.add(component);
	}

	/**
	 * コンポーネントの位置とサイズを設定します。
	 *
	 * @param parent
	 *            親コンポーネント
	 * @param component
	 *            コンポーネント
	 * @param x
	 *            位置x
	 * @param y
	 *            位置y
	 */
	public static void setLocation(Container parent, Component component, double x, double y) {
		// Passes the preferred size explicitly, so the component always gets exactly its preferred
		// size.
		setLocation(parent, component, x, y, component.getPreferredSize().width, component.getPreferredSize().height);
	}

	/**
	 * コンポーネントの位置とサイズを設定します。
	 *
	 * @param parent
	 *            親コンポーネント
	 * @param component
	 *            コンポーネント
	 * @param x
	 *            位置x
	 * @param y
	 *            位置y
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 */
	public static void setLocation(JComponent parent, JComponent component, double x, double y, double width, double height) {
		if (width < 0) {
			width = component.getPreferredSize().width;
		}
		if (height < 0) {
			height = component.getPreferredSize().height;
		}
		component.setLocation((int) x, (int) y);
		component.setSize((int) width, (int) height);
		// Clearing the layout manager makes the parent keep the absolute bounds given above. This
		// affects every child of that parent, not only the one being added.
		parent.setLayout(null);
		parent.add(component);
	}

	/**
	 * コンポーネントの位置とサイズを設定します。
	 *
	 * @param parent
	 *            親コンポーネント
	 * @param component
	 *            コンポーネント
	 * @param x
	 *            位置x
	 * @param y
	 *            位置y
	 */
	public static void setLocation(JComponent parent, JComponent component, double x, double y) {
		setLocation(parent, component, x, y, component.getPreferredSize().width, component.getPreferredSize().height);
	}

	/**
	 * フォントを設定します
	 *
	 * @param component
	 *            コンポーネント
	 * @param font
	 *            フォント
	 */
	public static void setFont(Component component, Font font) {
		component.setFont(font);
		// Every JComponent is a Container, so in Swing trees this recursion reaches all
		// descendants and they all receive the same font.
		if (Container.class.isAssignableFrom(component.getClass())) {
			Container container = (Container) component;
			Component[] components = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				setFont(components[i], font);
			}
		}
	}

	/**
	 * コンポーネントを指定して群を使用可否を設定します。
	 *
	 * @param component
	 *            コンポーネント
	 * @param isEnabled
	 *            使用可否
	 * @param superClass
	 *            コンポーネントの基底クラス
	 */
	public static void setEnabledWithSubClass(Component component, boolean isEnabled, Class superClass) {
		// Only components whose class is superClass or a subclass of it are enabled or disabled.
		// The recursion still descends through every container, so matching components nested
		// inside non-matching panels are reached as well.
		if (superClass.isAssignableFrom(component.getClass())) {
			component.setEnabled(isEnabled);
		}
		if (Container.class.isAssignableFrom(component.getClass())) {
			Container container = (Container) component;
			Component[] components = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				setEnabledWithSubClass(components[i], isEnabled, superClass);
			}
		}
	}

	/**
	 * コンポーネント群を使用可否を設定します。
	 *
	 * @param component
	 *            コンポーネント
	 * @param isEnabled
	 *            使用可否
	 */
	public static void setEnabledWithSubClass(Component component, boolean isEnabled) {
		// Component.class matches every component, so the whole tree is switched.
		setEnabledWithSubClass(component, isEnabled, Component.class);
	}

	/**
	 * コンポーネント群を使用可否を設定します。
	 *
	 * @param componentArray
	 *            コンポーネント
	 * @param isEnabled
	 *            使用可否
	 */
	public static void setEnabledWithSubClass(Component componentArray[], boolean isEnabled) {
		// Unlike the tree version, this sets only the listed components and does not descend into
		// their children.
		for (int i = 0; i < componentArray.length; i++) {
			componentArray[i].setEnabled(isEnabled);
		}
	}

	/**
	 * コンポーネント群を使用可否を設定します。
	 *
	 * @param componentCollection
	 *            コンポーネント
	 * @param isEnabled
	 *            使用可否
	 * @throws Exception
	 *             例外
	 */
	public static void setEnabledWithSubClass(Collection<? extends Component> componentCollection, boolean isEnabled) throws Exception {
		// Sets only the components in the collection, not their children. An empty collection does
		// nothing.
		for (Component component : componentCollection) {
			component.setEnabled(isEnabled);
		}
	}

	/**
	 * コントロールユニット群を使用可否を設定します。
	 *
	 * @param controlUnitCollection
	 *            コントロールユニットのコレクション
	 * @param isEnabled
	 *            使用可否
	 * @throws Exception
	 *             例外
	 */
	public static void setEnabledComponentUnit(Collection<? extends SwgComponentUnit> controlUnitCollection, boolean isEnabled) throws Exception {
		// Each unit applies its own setEnabled, so how a unit handles this is up to that unit.
		for (SwgComponentUnit controlUnit : controlUnitCollection) {
			controlUnit.setEnabled(isEnabled);
		}
	}

	/**
	 * コンポーネントの入力可否設定（サブコンポーネント含む）
	 *
	 * @param component
	 *            コンポーネント
	 * @param isEditable
	 *            入力可否
	 */
	public static void setEditable(Component component, boolean isEditable) {
		// Only the first matching branch runs, so a component gets one treatment based on its
		// type. Types that match no branch are left unchanged, but their children are still
		// visited below.
		if (TextComponent.class.isAssignableFrom(component.getClass())) {
			TextComponent textComponent = (TextComponent) component;
			textComponent.setEditable(isEditable);
		} else if (JTextComponent.class.isAssignableFrom(component.getClass())) {
			JTextComponent jTextComponent = (JTextComponent) component;
			jTextComponent.setEditable(isEditable);
		} else if (JComboBox.class.isAssignableFrom(component.getClass())) {
			JComboBox jComboBox = (JComboBox) component;
			jComboBox.setEditable(isEditable);
			// A combo box is also enabled or disabled along with being made editable, so
			// isEditable=false turns off its popup as well as typing.
			jComboBox.setEnabled(isEditable);
		} else if (Button.class.isAssignableFrom(component.getClass())) {
			Button button = (Button) component;
			// Buttons have no editable state, so being read-only is expressed by disabling them.
			button.setEnabled(isEditable);
		} else if (AbstractButton.class.isAssignableFrom(component.getClass())) {
			AbstractButton abstractButton = (AbstractButton) component;
			abstractButton.setEnabled(isEditable);
		}
		// Runs after the type-specific step, so containers and all their descendants are handled
		// top-down.
		if (Container.class.isAssignableFrom(component.getClass())) {
			Container container = (Container) component;
			Component[] components = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				setEditable(components[i], isEditable);
			}
		}
	}

	/**
	 * コンポーネントの不透明度設定（サブコンポーネントを含む）
	 *
	 * JComponentのみに適応されます
	 *
	 * @param component
	 *            コンポーネント
	 * @param isOpaque
	 *            不透明か
	 * @param superClass
	 *            コンポーネントの基底クラス
	 */
	public static void setOpaque(Component component, boolean isOpaque, Class superClass) {
		// Opacity is set only on JComponents whose class matches superClass. Plain AWT components
		// are skipped, but their children are still searched.
		if (superClass.isAssignableFrom(component.getClass()) && JComponent.class.isAssignableFrom(component.getClass())) {
			JComponent jComponent = (JComponent) component;
			jComponent.setOpaque(isOpaque);
		}
		if (Container.class.isAssignableFrom(component.getClass())) {
			Container container = (Container) component;
			Component[] components = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				setOpaque(components[i], isOpaque, superClass);
			}
		}
	}

	/**
	 * コンポーネントの不透明度設定（サブコンポーネントを含む）
	 *
	 * @param component
	 *            コンポーネント
	 * @param isOpaque
	 *            不透明か
	 */
	public static void setOpaque(Component component, boolean isOpaque) {
		// Component.class matches every JComponent in the tree.
		setOpaque(component, isOpaque, Component.class);
	}

	/**
	 * コンポーネント群の不透明度設定（サブコンポーネントを含む）
	 *
	 * @param componentArray
	 *            コンポーネント群
	 * @param isOpaque
	 *            不透明か
	 */
	public static void setOpaque(Component componentArray[], boolean isOpaque) {
		for (int i = 0; i < componentArray.length; i++) {
			// Each element is handled as a whole tree, not just the element itself.
			setOpaque(componentArray[i], isOpaque);
		}
	}

	/**
	 * コンポーネントの希望する描画エリア（幅）を設定
	 *
	 * @param component
	 *            コンポーネント
	 * @param width
	 *            横幅
	 */
	public static void setPreferredWidth(Component component, int width) {
		// Reads the current preferred size and replaces only the width. From then on the component
		// reports this fixed size instead of one computed by its UI.
		Dimension dim1 = component.getPreferredSize();
		Dimension dim2 = new Dimension(width, dim1.height);
		component.setPreferredSize(dim2);
	}

	/**
	 * コンポーネントの希望する描画エリア（高さ）を設定
	 *
	 * @param component
	 *            コンポーネント
	 * @param height
	 *            高さ
	 */
	public static void setPreferredHeight(Component component, int height) {
		// Keeps the current preferred width and replaces only the height.
		Dimension dim1 = component.getPreferredSize();
		Dimension dim2 = new Dimension(dim1.width, height);
		component.setPreferredSize(dim2);
	}

	/**
	 * コンポーネントの希望する描画エリア（幅）を加算
	 *
	 * @param component
	 *            コンポーネント
	 * @param width
	 *            横幅
	 */
	public static void addPreferredWidth(Component component, int width) {
		Dimension dim1 = component.getPreferredSize();
		// Adds to the current preferred width, so repeated calls accumulate. Example: 100 plus 20,
		// called twice, gives 140.
		Dimension dim2 = new Dimension(dim1.width + width, dim1.height);
		component.setPreferredSize(dim2);
	}

	/**
	 * コンポーネントの希望する描画エリア（高さ）を加算
	 *
	 * @param component
	 *            コンポーネント
	 * @param height
	 *            高さ
	 */
	public static void addPreferredHeight(Component component, int height) {
		Dimension dim1 = component.getPreferredSize();
		// Adds to the current preferred height, so repeated calls accumulate the same way as
		// addPreferredWidth.
		Dimension dim2 = new Dimension(dim1.width, dim1.height + height);
		component.setPreferredSize(dim2);
	}

	/**
	 * コンポーネントがルートまで使用可能かを取得
	 *
	 * @param component
	 *            コンポーネント
	 * @return ルートまで使用可能か
	 */
	public static boolean isEnabledToRoot(Component component) {
		boolean isEnabled = true;
		// Walks from the component up through each getParent until the root, and stops at the
		// first disabled one. A null component gives true.
		for (Component parent = component; parent != null; parent = parent.getParent()) {
			if (!parent.isEnabled()) {
				isEnabled = false;
				break;
			}
		}
		return isEnabled;
	}

	/**
	 * 最大化にする
	 */
	public static void setWindowMax(Window window) {
		// A Frame is maximized through its extended state. Other windows, such as dialogs, are
		// instead given the bounds of the maximum window rectangle from AwtUtil.
		if (window instanceof Frame) {
			Frame frame = (Frame) window;
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		} else {
			Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
			window.setBounds(windowRectangleMax);
		}
	}

	/**
	 * 成長比率と表示位置を指定して表示範囲を指定します
	 *
	 * @param window
	 *            コンポーネント
	 * @param x
	 *            基点x
	 * @param y
	 *            基点y
	 * @param ratio
	 *            比率 0.0～1.0
	 * @throws Exception
	 *             例外
	 */
	public static void setCascadeRectangle(Window window, int x, int y, double ratio) throws Exception {
		// The size comes from the ratio and the position from the cascade calculation based on x
		// and y, both computed by AwtUtil.
		Dimension dimension = AwtUtil.calcDimensionByRatio(ratio);
		Rectangle r = AwtUtil.calcCascadeRectangle(x, y, dimension.width, dimension.height);
		window.setBounds(r);
	}

	/**
	 * 成長比率と表示位置を指定して表示範囲を指定します
	 *
	 * @param window
	 *            コンポーネント
	 * @param baseComponent
	 *            基点となるコンポーネント
	 * @param ratio
	 *            比率 0.0～1.0
	 * @throws Exception
	 *             例外
	 */
	public static void setCascadeRectangle(Window window, Component baseComponent, double ratio) throws Exception {

		// baseComponent must lie inside a window. Otherwise baseWindow is null and getBounds
		// throws a NullPointerException. Only the base window's top-left corner is used.
		Window baseWindow = getWindow(baseComponent);
		Rectangle baseRectangle = baseWindow.getBounds();
		setCascadeRectangle(window, baseRectangle.x, baseRectangle.y, ratio);
	}

	/**
	 * サイズを指定してセンターに配置（ウィンドウサイズ以下）
	 *
	 * @param component
	 *            コンポーネント
	 * @param width
	 *            幅
	 * @param height
	 *            高さ
	 */
	public static void setCenter(Component component, double width, double height) {
		Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();

		// The requested size is capped at the available area. The location then centers the
		// clamped size. Example: with an area of 1920x1040 and a request of 800x600, the component
		// is placed at (560, 220).
		double targetWidth = Math.min(windowRectangleMax.width, width);
		double targetHeight = Math.min(windowRectangleMax.height, height);
		component.setSize((int) targetWidth, (int) targetHeight);
		component.setLocation((windowRectangleMax.width - (int) targetWidth) / 2, (windowRectangleMax.height - (int) targetHeight) / 2);
	}

	/**
	 * 上下左右のマージンを指定してセンターに配置（ウィンドウサイズ以下）
	 *
	 * @param component
	 *            コンポーネント
	 * @param margin
	 *            マージン
	 */
	public static void setCenter(Component component, double margin) {
		Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
		// The margin is cut to an int before it is doubled. Example: a margin of 50 on 1920x1040
		// gives 1820x940, which setCenter places at (50, 50).
		double width = windowRectangleMax.width - (int) margin * 2;
		double height = windowRectangleMax.height - (int) margin * 2;
		setCenter(component, width, height);

	}

	/**
	 * 成長比率を指定してセンターに配置
	 *
	 * @param window
	 *            ウィンドウ
	 * @param ratio
	 *            成長比率（0-1）
	 * @throws Exception
	 *             例外
	 */
	public static void setCenterByRatio(Window window, double ratio) throws Exception {
		// The ratio is turned into a window size by AwtUtil, and setCenter then caps it at the
		// available area.
		Dimension windowSize = AwtUtil.calcDimensionByRatio(ratio);
		setCenter(window, windowSize.width, windowSize.height);
	}

	/**
	 * 検索選択用コンポーネントのサイズ・位置を設定する
	 *
	 * @param component
	 *            コンポーネント
	 */
	public static void setSelectWindow(Component component) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses a fixed width of 480 and the full screen height minus 64, placed 20 pixels from the
		// top and 20 pixels from the right edge. Example: a 1920x1080 screen gives 480x1016 at
		// (1420, 20).
		component.setSize(480, dim.height - 64);
		component.setLocation(dim.width - 480 - 20, 20);
	}

	/**
	 * 親コンポーネントを元に SwgDialog を作成
	 *
	 * @param parent
	 *            親コンポーネント
	 * @return SwgDialog
	 */
	public static SwgDialog createDialog(Component parent) {
		Window window = getWindow(parent);
		if (window == null) {
			// With no owning window found, a new SwgFrame is created to act as the dialog owner.
			window = new SwgFrame();
		}

		SwgDialog dialog = null;
		// A window that is neither a Frame nor a Dialog leaves dialog as null, and null is
		// returned.
		if (window instanceof Frame) {
			dialog = new SwgDialog((Frame) window);
		} else if (window instanceof Dialog) {
			dialog = new SwgDialog((Dialog) window);
		}
		return dialog;
	}

	/**
	 * スクリーンを指定したタイル数に分割して複数ウィンドウを表示させます。
	 *
	 * @param winodowList
	 *            ウィンドウモデル
	 * @param colMax
	 *            最大列数
	 * @param rowMax
	 *            最大行数
	 */
	public static void windowTiles(List<Window> winodowList, int colMax, int rowMax) {
		Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
		// The available area is split into colMax columns and rowMax rows of equal integer size.
		// rowMax only sets the tile height.
		int windowWidth = (int) (windowRectangleMax.getWidth() / colMax);
		int windowHeight = (int) (windowRectangleMax.getHeight() / rowMax);

		for (int i = 0; i < winodowList.size(); i++) {
			// This is i % colMax + 1, which fills tiles left to right and then moves to the next
			// row. Example: with colMax 3, index 4 gives column 2 and row 2, so x = windowWidth
			// and y = windowHeight.
			int colCnt = i - i / colMax * colMax + 1;
			int rowCnt = i / colMax + 1;

			int x = (colCnt - 1) * windowWidth;
			int y = (rowCnt - 1) * windowHeight;

			Window window = winodowList.get(i);
			window.setSize(windowWidth, windowHeight);
			window.setLocation(x, y);
		}
	}

	/**
	 * ＨＴＭＬコンポーネント属性を変更します < JComponentのみ有効です
	 *
	 * @param jComponent
	 *            コンポーネント
	 * @param flg
	 *            true=HTMLを無視する false=HTMLを有効にする
	 */
	public static void setHtmlDisabled(JComponent jComponent, boolean flg) {
		// With flg=true, Swing's basic UIs do not render text that starts with <html> as HTML, and
		// show it as plain text instead.
		jComponent.putClientProperty("html.disable", flg);
	}

	/**
	 * メッセージを作成します。（要素のコレクションを列挙して表示）
	 *
	 * @param subject
	 *            件名
	 * @param objectCollection
	 *            オブジェクトのコレクション
	 * @param appendix
	 *            アペンディクス
	 * @return メッセージ文字列
	 */

	public static String createMessage(String subject, Collection objectCollection, Object appendix) {

		StringBuilder stringBuilder = new StringBuilder();
		// The subject and list text come from BcMessageCreator. The appendix follows after a blank
		// line, and only when it is not null.
		stringBuilder.append(BcMessageCreator.getInstance().createMessage(subject, objectCollection));
		if (appendix != null) {
			stringBuilder.append("\n\n");
			stringBuilder.append(appendix);
		}
		return stringBuilder.toString();
	}

	/**
	 * テキストコンポーネントを作成します。（要素のコレクションを列挙して表示）
	 *
	 * @param subject
	 *            件名
	 * @param objectCollection
	 *            オブジェクトのコレクション
	 * @param appendix
	 *            アペンディクス
	 * @return テキストコンポーネント
	 */
	public static Component createMessageComponent(String subject, Collection objectCollection, Object appendix) {
		String message = createMessage(subject, objectCollection, appendix);

		SwgTextArea messageArea = null;
		try {
			messageArea = new SwgTextArea();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		// The text area is made read-only so the message can be selected and copied but not
		// changed. The scroll pane keeps long lists viewable.
		messageArea.setEditable(false);
		messageArea.setText(message.toString());

		JScrollPane scrollPane = new JScrollPane(messageArea);
		return scrollPane;
	}

	/**
	 * テキストコンポーネントを作成します。（要素のコレクションを列挙して表示）
	 *
	 * @param subject
	 *            件名
	 * @param objectCollection
	 *            オブジェクトのコレクション
	 * @return テキストコンポーネント
	 */
	public static Component createMessageComponent(String subject, Collection objectCollection) {
		return createMessageComponent(subject, objectCollection, null);
	}

	/**
	 * テキストコンポーネントを作成します。（単一オブジェクトの表示）
	 *
	 * @param subject
	 *            件名
	 * @param object
	 *            オブジェクト
	 * @return テキストコンポーネント
	 */
	public static Component createMessageComponent(String subject, Object object) {
		// Wraps the single object in a one-element list, so a null object becomes one null entry.
		List objectList = new ArrayList();
		objectList.add(object);
		return createMessageComponent(subject, objectList);
	}

	public static boolean addItemNotExists(JComboBox comboBox, Object item1, boolean isSetSelectedItem) throws Exception {
		// Does a linear search comparing items with BcCompareUtil.equals. Returns false when an
		// equal item already exists, selecting the new item if requested. Otherwise it appends the
		// item and returns true.
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			Object item2 = comboBox.getItemAt(i);
			if (BcCompareUtil.equals(item1, item2, true)) {
				if (isSetSelectedItem) {
					comboBox.setSelectedItem(item1);
				}
				return false;
			}
		}
		comboBox.addItem(item1);
		if (isSetSelectedItem) {
			comboBox.setSelectedItem(item1);
		}
		return true;
	}

	/**
	 * This handler is static and shared by every caller. Replacing it through setExceptionHandler
	 * changes error handling across the whole application.
	 */
	protected static BcExceptionHandler exceptionHandler = new SwgExceptionHandler();

	public static BcExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	public static void setExceptionHandler(BcExceptionHandler exceptionHandler) {
		SwgUtil.exceptionHandler = exceptionHandler;
	}

	public static void exceptionHandle(Throwable exception, Object object) {

		// If the handler was set to null, a fallback runs. It shows an error dialog over the
		// object when that object is a Component, and logs the message otherwise. Any failure in
		// this fallback is logged rather than thrown again.
		if (exceptionHandler != null) {
			exceptionHandler.handleException(exception, object);
		} else {
			try {
				Object msg = BcLogUtil.convertMessage(exception);
				if (object instanceof Component) {
					Component parentComponent = (Component) object;
					JOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				} else {
					BcLogUtil.error(msg);
				}
			} catch (Exception ex1) {
				BcLogUtil.error(ex1);
			}
		}
	}
}
