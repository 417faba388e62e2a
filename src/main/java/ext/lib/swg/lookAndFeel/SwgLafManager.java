/*
 * Owns the application's look and feel and font through one shared instance. setTheme picks a
 * look-and-feel class from the theme name, forces the Monospaced font onto every font key,
 * refreshes a component tree, stores the name and notifies handlers. setFontSize pushes a new font
 * into UIManager and also notifies. The current theme name is a static field, written only after a
 * theme installs without error.
 */
package ext.lib.swg.lookAndFeel;

import ext.base.log.BcLogUtil;
import ext.lib.swg.lookAndFeel.general.theme.SwgAquaMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgBigContrastMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgCharcoalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgContrastMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgDemoMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgEmeraldMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgGreenMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgKhakiMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgRubyTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SwgLafManager {
	/**
	 * The instance is built once, when getInstance first loads this holder class.
	 */
	private static final class SingletonHolder {
		private static final SwgLafManager instance = new SwgLafManager();

	}

	/**
	 * Handlers are called in registration order by lafChanged; a handler added twice is called
	 * twice, since list add does not check for duplicates.
	 */
	protected List<SwgLafEventHandler> lafEventHandlerList = new ArrayList<SwgLafEventHandler>();

	public static final int FONT_SIZE_DEFAULT = 12;
	protected int fontSize = FONT_SIZE_DEFAULT;
	/**
	 * Rebuilt whenever the size changes and copied into every .font key by setTheme, so a new
	 * theme keeps the chosen size.
	 */
	public Font font;

	/**
	 * Static and shared; it stays null until the first setTheme completes, and lafChanged passes
	 * that null to handlers before then.
	 */
	protected static String themeName;

	public Color textField_EditablBg = Color.WHITE;
	public Color textField_NotEditablBg = new Color(220, 220, 220);
	public Color consoleBgColor = new Color(27, 49, 75);
	public Color consoleFgColor = new Color(85, 170, 170);

	private SwgLafManager() {
		// Monospaced is a Java logical font, so it resolves on every platform; the default size is
		// 12.
		font = new Font("Monospaced", Font.PLAIN, fontSize);
	}

	public static SwgLafManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Fontを設定し、全てのコンポーネントに適用する
	 * @param fontSize
	 * @throws Exception
	 */
	public void setFontSize(int fontSize) throws Exception {
		// Example: setFontSize(18) stores 18, builds a plain Monospaced 18 font, writes it into
		// every UIManager .font default, then notifies handlers; this method does not walk the
		// component tree itself.
		this.fontSize = fontSize;
		font = new Font("Monospaced", Font.PLAIN, fontSize);

		SwgLafUtil.setFont(font);
		lafChanged();
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setTheme(Component compo, String themeName) throws Exception {
		BcLogUtil.debug("setLookAndFeelMode:themeName=" + themeName);

		// Names are matched exactly and in this order. If a platform look-and-feel class is
		// absent, setLookAndFeel throws, and the stored name and the handlers stay unchanged.
		if (themeName.equals(SwgLafConstants.THEME_Motif)) {
			// Unix default. unix互換
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_GTK)) {
			// Dynamic platform Look and Feel
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Nimbus)) {
			// 次世代Look & Feel
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");

			// These puts must follow setLookAndFeel, because installing a look and feel replaces
			// the defaults table they go into.
			UIManager.getLookAndFeelDefaults().put("TextField.contentMargins", new Insets(2, 6, 2, 6));
			UIManager.getLookAndFeelDefaults().put("Table.cellNoFocusBorder", new Insets(0, 0, 0, 0));
			UIManager.getLookAndFeelDefaults().put("Table.focusCellHighlightBorder", new Insets(0, 0, 0, 0));

		} else if (themeName.equals(SwgLafConstants.THEME_Macintosh)) {
			UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Windows)) {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal)) {
			// Each Metal variant makes its MetalTheme current first, since MetalLookAndFeel reads
			// it when installed; reversing the two calls would keep the previous theme.
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Aqua)) {
			MetalLookAndFeel.setCurrentTheme(new SwgAquaMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Emerald)) {
			MetalLookAndFeel.setCurrentTheme(new SwgEmeraldMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Ruby)) {
			MetalLookAndFeel.setCurrentTheme(new SwgRubyTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Green)) {
			MetalLookAndFeel.setCurrentTheme(new SwgGreenMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Khaki)) {
			MetalLookAndFeel.setCurrentTheme(new SwgKhakiMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Charcoal)) {
			MetalLookAndFeel.setCurrentTheme(new SwgCharcoalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Contrast)) {
			MetalLookAndFeel.setCurrentTheme(new SwgContrastMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_Font18)) {
			MetalLookAndFeel.setCurrentTheme(new SwgDemoMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.equals(SwgLafConstants.THEME_Metal_BigContrast)) {
			MetalLookAndFeel.setCurrentTheme(new SwgBigContrastMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

		} else if (themeName.startsWith("")) {
			SwgLafNimrodUtil.setTheme(themeName);

		} else {
			String msg = "Not supported theme. '" + themeName + "'";
			throw new Exception(msg);
		}

		// Every key ending in .font, such as Button.font or Label.font, gets the manager's font,
		// so switching theme keeps the user's size.
		UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();

		uiDefaults.get("TextField[Enabled].borderPainter");

		Enumeration<Object> keys = uiDefaults.keys();

		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();

			if (key.toString().endsWith(".font")) {
				uiDefaults.put(key, font);
			}
		}

		// Re-creates the UI delegates of compo and all its children so components already on
		// screen take the new look.
		SwingUtilities.updateComponentTreeUI(compo);

		SwgLafManager.themeName = themeName;

		lafChanged();
	}

	public boolean addLafEventHandler(SwgLafEventHandler eventHandler) {
		return lafEventHandlerList.add(eventHandler);
	}

	/**
	 * Removes only the first matching entry if the handler was added more than once.
	 */
	public boolean removeLafEventHandler(SwgLafEventHandler eventHandler) {
		return lafEventHandlerList.remove(eventHandler);
	}

	/**
	 * イベントの発送
	 */
	public void lafChanged() throws Exception {
		// Dispatches over a snapshot, so a handler may add or remove handlers while being called;
		// each failure is logged and the remaining handlers still run.
		SwgLafEventHandler[] lafEventHandlers = lafEventHandlerList.toArray(new SwgLafEventHandler[0]);

		for (int i = 0; i < lafEventHandlers.length; i++) {
			BcLogUtil.debug("lafChanged：lafEventHandlers=" + lafEventHandlers);

			try {
				lafEventHandlers[i].lafChanged(fontSize, themeName);

			} catch (Exception ex) {
				BcLogUtil.error(ex);

			}
		}

	}

}
