/*
 * Static helpers over UIManager defaults: print every key, set one font on every font key, and
 * choose a default theme for the operating system.
 */
package ext.lib.swg.lookAndFeel;

import ext.base.runtime.BcRuntimeUtil;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class SwgLafUtil {
	private SwgLafUtil() {
		// ignore
	}

	public static void keyList() throws Exception {
		UIDefaults uiDefaults = UIManager.getDefaults();
		Enumeration<Object> keys = uiDefaults.keys();

		while (keys.hasMoreElements()) {
			Object value = keys.nextElement();
			// Each key is right-aligned to 50 characters and followed by its value.
			System.out.printf("%50s : %s\n", value, UIManager.get(value));

		}
	}

	/**
	 * フォントの設定。全てのコンポーネントを対象とする
	 * 
	 * @param font
	 * @throws Exception
	 */
	public static void setFont(Font font) throws Exception {
		// Writes through UIManager.put, so the font lands in the developer defaults, which take
		// precedence over the look and feel's own.
		for (Map.Entry<?, ?> entry : UIManager.getDefaults().entrySet()) {
			if (entry.getKey().toString().endsWith(".font"))
				UIManager.put(entry.getKey(), font);
		}
	}
	
	public static String getDefaultThemeName() throws Exception {
		int osType = BcRuntimeUtil.getOsType();

		// Nimbus is kept for any OS type other than windows or mac, such as linux.
		String themeName = SwgLafConstants.THEME_Nimbus;
		if (osType == BcRuntimeUtil.OS_TYPE_windows)
			themeName = SwgLafConstants.THEME_Windows;
		else if (osType == BcRuntimeUtil.OS_TYPE_mac)
			themeName = SwgLafConstants.THEME_Macintosh;

		return themeName;

	}

}
