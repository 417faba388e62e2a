/*
 * Stand-in for the NimROD look and feel (com.nilo.plaf.nimrod), which no Maven registry serves:
 * a Metal theme whose colours are the ones set on it. setPrimary / setSecondary derive the three
 * primary / secondary shades from one colour; setPrimary1..3 / setSecondary1..3 set a single shade.
 * The menu and frame opacities are only carried into the UI defaults ("NimRODTheme.menuOpacity",
 * "NimRODTheme.frameOpacity"); Metal does not paint with them.
 */
package com.nilo.plaf.nimrod;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * NimROD テーマの代替。設定された色で描く Metal テーマ
 */
public class NimRODTheme extends DefaultMetalTheme {

	private ColorUIResource primary1 = super.getPrimary1();
	private ColorUIResource primary2 = super.getPrimary2();
	private ColorUIResource primary3 = super.getPrimary3();
	private ColorUIResource secondary1 = super.getSecondary1();
	private ColorUIResource secondary2 = super.getSecondary2();
	private ColorUIResource secondary3 = super.getSecondary3();
	private ColorUIResource white = super.getWhite();
	private ColorUIResource black = super.getBlack();

	private int menuOpacity = 255;
	private int frameOpacity = 255;

	/**
	 * 選択色を設定する。primary2 をこの色に、primary1 を暗く、primary3 を明るくする
	 */
	public void setPrimary(Color selection) {
		primary1 = new ColorUIResource(scale(selection, 0.7));
		primary2 = new ColorUIResource(selection);
		primary3 = new ColorUIResource(toWhite(selection, 0.5));
	}

	/**
	 * 背景色を設定する。secondary3 をこの色に、secondary2, secondary1 を順に暗くする
	 */
	public void setSecondary(Color background) {
		secondary1 = new ColorUIResource(scale(background, 0.6));
		secondary2 = new ColorUIResource(scale(background, 0.8));
		secondary3 = new ColorUIResource(background);
	}

	public void setPrimary1(Color color) {
		primary1 = new ColorUIResource(color);
	}

	public void setPrimary2(Color color) {
		primary2 = new ColorUIResource(color);
	}

	public void setPrimary3(Color color) {
		primary3 = new ColorUIResource(color);
	}

	public void setSecondary1(Color color) {
		secondary1 = new ColorUIResource(color);
	}

	public void setSecondary2(Color color) {
		secondary2 = new ColorUIResource(color);
	}

	public void setSecondary3(Color color) {
		secondary3 = new ColorUIResource(color);
	}

	public void setWhite(Color color) {
		white = new ColorUIResource(color);
	}

	public void setBlack(Color color) {
		black = new ColorUIResource(color);
	}

	/** メニューの不透明度（0～255） */
	public void setMenuOpacity(int opacity) {
		menuOpacity = opacity;
	}

	/** フレームの不透明度（0～255） */
	public void setFrameOpacity(int opacity) {
		frameOpacity = opacity;
	}

	@Override
	public String getName() {
		return "NimROD";
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	protected ColorUIResource getWhite() {
		return white;
	}

	@Override
	protected ColorUIResource getBlack() {
		return black;
	}

	@Override
	public void addCustomEntriesToTable(UIDefaults table) {
		super.addCustomEntriesToTable(table);
		table.put("NimRODTheme.menuOpacity", menuOpacity);
		table.put("NimRODTheme.frameOpacity", frameOpacity);
	}

	/** 各成分に係数を掛けて暗くする */
	private static Color scale(Color color, double factor) {
		return new Color((int) (color.getRed() * factor), (int) (color.getGreen() * factor), (int) (color.getBlue() * factor));
	}

	/** 白に向けて割合だけ近づけて明るくする */
	private static Color toWhite(Color color, double ratio) {
		return new Color(color.getRed() + (int) ((255 - color.getRed()) * ratio),
				color.getGreen() + (int) ((255 - color.getGreen()) * ratio),
				color.getBlue() + (int) ((255 - color.getBlue()) * ratio));
	}
}
