/*
 * Builds a Look and Feel submenu of radio items whose text is passed to SwgLafManager.setTheme
 * when selected. If that fails, it falls back to the operating system's default theme. All items
 * share one ButtonGroup, so one is selected at a time. In development builds a TEST item opens a
 * file chooser and installs a NimROD theme read from the chosen properties file.
 */
package ext.lib.swg.lookAndFeel;

import com.nilo.plaf.nimrod.NimRODTheme;

import ext.base.core.BcConstants;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public class SwgLafMenu {
	File themaDir = new File("C:/ext_develop/ews_ext_g31/2221_swing/src/com/nilo/plaf/nimrod/theme/");

	/**
	 * Acts only on SELECTED, because the ButtonGroup also fires DESELECTED for the item losing the
	 * selection; exceptions are logged instead of reaching the event thread.
	 */
	protected ItemListener itemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent ev) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				try {
					itemSelected(ev);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	};

	protected ButtonGroup buttonGroup = new ButtonGroup();;

	protected Component rootComp;

	SwgMenuItem testMenu = new SwgMenuItem("TEST");

	/**
	 * rootComp is kept so that later selections refresh that component's tree; createMenu must run
	 * before any item is clicked.
	 */
	public SwgMenu createMenu(JMenu parentMenu, Component rootComp) {
		this.rootComp = rootComp;

		SwgMenu lookAndFeelMenu = new SwgMenu("Look and Feel");
		parentMenu.add(lookAndFeelMenu);

		int osType = BcRuntimeUtil.getOsType();

		// Three groups separated by lines: platform themes, then NimROD enum names, then Metal
		// variants.
		for (int i = 0; i < SwgLafConstants.themeNames.length; i++) {
			String themeName = SwgLafConstants.themeNames[i];

			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName);
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			lookAndFeelMenu.add(menuItem);

			// platform-specific themes are only enabled on their own OS
			if (themeName.equals(SwgLafConstants.THEME_GTK)) {
				menuItem.setEnabled(osType == BcRuntimeUtil.OS_TYPE_linux);
			}

			if (themeName.equals(SwgLafConstants.THEME_Macintosh)) {
				menuItem.setEnabled(osType == BcRuntimeUtil.OS_TYPE_mac);
			}

			if (themeName.equals(SwgLafConstants.THEME_Windows)) {
				menuItem.setEnabled(osType == BcRuntimeUtil.OS_TYPE_windows);
			}
		}

		lookAndFeelMenu.addSeparator();

		// The enum constant name becomes the item text; setTheme hands names it does not match
		// earlier to SwgLafNimrodUtil.setTheme, which loads the resource of that name.
		for (SwgLafNimrodUtil.ThemeNames themeName : SwgLafNimrodUtil.ThemeNames.values()) {
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName.name());
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			lookAndFeelMenu.add(menuItem);
		}

		lookAndFeelMenu.addSeparator();

		for (int i = 0; i < SwgLafConstants.metalThemeNames.length; i++) {
			String themeName = SwgLafConstants.metalThemeNames[i];

			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName);
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			lookAndFeelMenu.add(menuItem);
		}

		if (BcConstants.DEVELOPMENT) {
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem("TEST");
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);

			testMenu.addActionListener(actionListener);
			lookAndFeelMenu.add(testMenu);
		}

		return lookAndFeelMenu;
	}

	/**
	 * メニューをクリックしたとき、テーマを切り替える
	 * 
	 * @param ev
	 * @throws Exception
	 */
	protected void itemSelected(ItemEvent ev) throws Exception {
		AbstractButton button = (AbstractButton) ev.getSource();

		try {
			String themeName = button.getText();
			// If the chosen theme fails, for example because its platform class is missing, the
			// default theme for this OS is installed instead; a failure there propagates to
			// itemListener, which logs it.
			SwgLafManager.getInstance().setTheme(rootComp, themeName);

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			String themeName = SwgLafUtil.getDefaultThemeName();
			SwgLafManager.getInstance().setTheme(rootComp, themeName);

		}

	}

	public final ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				actionEvent(ev);

			} catch (Exception ex) {
				BcLogUtil.error(ex);

			}
		}
	};

	protected void actionEvent(ActionEvent ev) throws Exception {
		// Only the TEST item is handled. Its file is parsed by createTheme and installed directly,
		// not through SwgLafManager, so the font override, stored theme name and handlers are not
		// applied.
		if (ev.getSource().hashCode() == testMenu.hashCode()) {
			JFileChooser fileChooser = new JFileChooser();
			// カレントディレクトリを指定する
			fileChooser.setCurrentDirectory(themaDir);
			
			// Any result other than approval, such as cancel, leaves the theme unchanged.
			switch (fileChooser.showDialog(rootComp, "選択")) {
			case JFileChooser.APPROVE_OPTION:
				File file = fileChooser.getSelectedFile();

				FileInputStream io = new FileInputStream(file);
				NimRODTheme nimRODTheme = SwgLafNimrodUtil.createTheme(io);
				SwgLafNimrodUtil.setTheme(nimRODTheme);
				
				SwingUtilities.updateComponentTreeUI(rootComp);

				break;
			default:
				break;
			}

		}
	}

}
