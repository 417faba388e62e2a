/*
 * Turns NimROD theme property files into NimRODTheme objects and installs them with
 * NimRODLookAndFeel. A theme name is mapped to a .theme resource beside the NimRODTheme class and
 * loaded as Properties. Each nimrodlf.* entry that is present then overrides one color or opacity
 * of a fresh theme.
 */
package ext.lib.swg.lookAndFeel;

import com.nilo.plaf.nimrod.NimRODLookAndFeel;
import com.nilo.plaf.nimrod.NimRODTheme;

import java.awt.Color;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.UIManager;

public class SwgLafNimrodUtil {

	public static final String THEME_suffix = "";

	/**
	 * Each constant's name is both the menu text and the base name of a .theme resource, so
	 * renaming one changes which file is looked up.
	 */
	public enum ThemeNames {
		Night,
		DarkTabaco,
		LightTabaco,
		Burdeos,
		Snow,

		DarkGray_Blue_01,
		DarkGray_Green_01,
		DarkGray_Purple_01,
		DarkGray_White_01,

		DarkBlue_Blue_01,
		DarkGren_Green_01;

	}

	/**
	 * Applies every non-null value to the theme.
	 */
	public static NimRODTheme iniCustomColors(NimRODTheme nimRODTheme, String selection, String background,
			String p1, String p2, String p3,
			String s1, String s2, String s3,
			String w, String b,
			String menuOpacity, String frameOpacity) {
		// Colors go through Color.decode, which accepts forms such as #336699 or 0x336699 and
		// throws NumberFormatException otherwise; absent keys keep the theme's own defaults.
		if (selection != null) {
			nimRODTheme.setPrimary(Color.decode(selection));
		}

		if (background != null) {
			nimRODTheme.setSecondary(Color.decode(background));
		}

		if (p1 != null) {
			nimRODTheme.setPrimary1(Color.decode(p1));
		}

		if (p2 != null) {
			nimRODTheme.setPrimary2(Color.decode(p2));
		}

		if (p3 != null) {
			nimRODTheme.setPrimary3(Color.decode(p3));
		}

		if (s1 != null) {
			nimRODTheme.setSecondary1(Color.decode(s1));
		}

		if (s2 != null) {
			nimRODTheme.setSecondary2(Color.decode(s2));
		}

		if (s3 != null) {
			nimRODTheme.setSecondary3(Color.decode(s3));
		}

		if (w != null) {
			nimRODTheme.setWhite(Color.decode(w));
		}

		if (b != null) {
			nimRODTheme.setBlack(Color.decode(b));
		}

		// Opacities must be plain decimal integers, as parsed by Integer.parseInt, or
		// NumberFormatException is thrown.
		if (menuOpacity != null) {
			nimRODTheme.setMenuOpacity(Integer.parseInt(menuOpacity));
		}

		if (frameOpacity != null) {
			nimRODTheme.setFrameOpacity(Integer.parseInt(frameOpacity));
		}

		return nimRODTheme;
	}

	public static NimRODTheme createTheme(InputStream is) throws Exception {
		Properties props = new Properties();
		// A null stream, as from a missing resource, makes Properties.load throw
		// NullPointerException.
		props.load(is);

		String selection = props.getProperty("nimrodlf.selection");

		String background = props.getProperty("nimrodlf.background");

		String p1 = props.getProperty("nimrodlf.p1");

		String p2 = props.getProperty("nimrodlf.p2");

		String p3 = props.getProperty("nimrodlf.p3");

		String s1 = props.getProperty("nimrodlf.s1");

		String s2 = props.getProperty("nimrodlf.s2");

		String s3 = props.getProperty("nimrodlf.s3");

		String w = props.getProperty("nimrodlf.w");

		String b = props.getProperty("nimrodlf.b");

		String menuOpacity = props.getProperty("nimrodlf.menuOpacity");

		String frameOpacity = props.getProperty("nimrodlf.frameOpacity");

		NimRODTheme nimRODTheme = new NimRODTheme();
		nimRODTheme = iniCustomColors(nimRODTheme,
				selection, background,
				p1, p2, p3,
				s1, s2, s3,
				w, b,
				menuOpacity, frameOpacity);

		return nimRODTheme;
	}

	/**
	 * Loads the theme file bundled next to NimRODTheme.
	 */
	public static NimRODTheme createTheme(String themeName) throws Exception {
		// The resource name is the theme name with THEME_suffix removed, plus .theme, resolved
		// under theme/ relative to NimRODTheme's package.
		String fileName = themeName.replace(SwgLafNimrodUtil.THEME_suffix, "") + ".theme";

		InputStream is = NimRODTheme.class.getResourceAsStream("theme/" + fileName);

		return createTheme(is);

	}

	public static void setTheme(NimRODTheme nimRODTheme) throws Exception {
		NimRODLookAndFeel nimRODLookAndFeel = new NimRODLookAndFeel();
		// The theme is made current before the look and feel is installed, since installation
		// reads the current theme.
		NimRODLookAndFeel.setCurrentTheme(nimRODTheme);

		UIManager.setLookAndFeel(nimRODLookAndFeel);
	}

	public static void setTheme(String themeName) throws Exception {
		NimRODTheme nimRODTheme = createTheme(themeName);
		
		setTheme(nimRODTheme);
	}

}
