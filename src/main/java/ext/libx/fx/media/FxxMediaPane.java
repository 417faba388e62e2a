/*
 * Prepares playback of audio or video from a URI. setUri builds a Media and a MediaPlayer and
 * hands the player to a FxxMediaControl2 shown in the center.
 */
package ext.libx.fx.media;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;

import java.net.URI;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

/**
 * 音声・映像用Pane
 */
public class FxxMediaPane extends FxBorderPane {
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public FxxMediaPane() throws Exception {

	}

	/**
	 * 音声・映像用コントローラ
	 */
	private FxxMediaControl2 mediaController;

	/**
	 * Media
	 */
	private Media media;

	/**
	 * 音声・映像処理オブジェクト
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Paneの値を設定します。
	 * @param uri URI
	 * @throws Exception
	 */
	public void setUri(URI uri) throws Exception {
		BcLogUtil.debug(new StringBuilder("setUrl:uri=").append(uri).toString());
		media = new Media(uri.toString());
		mediaPlayer = new MediaPlayer(media);
		// MediaPlayer volume runs from 0.0 to 1.0, so 0.5 starts at half volume.
		mediaPlayer.setVolume(0.5);
		//表示
		mediaController = new FxxMediaControl2();
		mediaController.setMediaPlayer(mediaPlayer);
		// setCenter replaces any controller left from an earlier setUri call.
		setCenter(mediaController);
	}
}
