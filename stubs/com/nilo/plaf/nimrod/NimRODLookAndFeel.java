/*
 * Stand-in for the NimROD look and feel (com.nilo.plaf.nimrod), which no Maven registry serves:
 * a small Metal look and feel whose colours come from the NimRODTheme given to setCurrentTheme.
 * Only what ext.lib.swg.lookAndFeel calls is here.
 */
package com.nilo.plaf.nimrod;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * NimROD ルック＆フィールの代替。Metal ルック＆フィールを NimRODTheme の配色で描く
 */
public class NimRODLookAndFeel extends MetalLookAndFeel {

	/**
	 * 使用するテーマを設定する。次に setLookAndFeel された時から有効
	 * @param theme	テーマ
	 */
	public static void setCurrentTheme(NimRODTheme theme) {
		MetalLookAndFeel.setCurrentTheme(theme);
	}

	@Override
	public String getName() {
		return "NimROD";
	}

	@Override
	public String getID() {
		return "NimROD";
	}

	@Override
	public String getDescription() {
		return "NimROD look and feel (stand-in on Metal)";
	}
}
