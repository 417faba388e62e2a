/*
 * Eagerly created singleton with helpers that open a new product or category editor window for a
 * code, plus a static method that plays the notification sound.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.swg.sounds.SwgSoundUtil;

import java.net.URL;

import javafx.scene.media.AudioClip;

public class XsodClientUtil extends FxBorderPane {
	private static XsodClientUtil instance = new XsodClientUtil();
	public static XsodClientUtil getInstance() {
		return instance;
	}
	
	/**
	 * 商品のEdit Paneを開く
	 */
	public void openMerchandiseEditPane(String merchandiseCode) throws Exception {
		XsodMerchandiseEditPane merchandiseEditPane = new XsodMerchandiseEditPane();
		merchandiseEditPane.show(merchandiseCode);
	}
	
	/**
	 * 商品カテゴリのEdit Paneを開く
	 */
	public void openMerchandiseCategoryEditPane(String merchandiseCategoryCode) throws Exception {
		// Each call creates a new pane and window, so opening the same code twice gives two
		// editors.
		XsodCategoryEditPane categoryEditPane = new XsodCategoryEditPane();
		categoryEditPane.show(merchandiseCategoryCode);
	}
	
	public static void playAudio() throws Exception{
		URL soundUrl = SwgSoundUtil.getNotifyUrl();
		
		// AudioClip.play returns without waiting for the sound to end.
		AudioClip clip = new AudioClip(soundUrl.toString());
		clip.play();
	}
}
