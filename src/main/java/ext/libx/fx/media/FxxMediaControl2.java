/*
 * A media panel with a video view above a control bar holding a play/pause button, a position
 * slider, a time label and a volume slider. Until a player is set, the button, position and volume
 * handlers do nothing. setMediaPlayer wires player events back to the controls: status changes
 * relabel the button, time changes and readiness refresh the slider and label, and reaching the
 * end pauses and rewinds. The position slider runs from 0 to 100 as a percentage of the total
 * duration and is written from the player only while the user isn't dragging it.
 */
package ext.libx.fx.media;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

/**
 * 音声・映像用コントローラ<br>
 * 映像と、再生/一時停止ボタン・再生位置スライダー・時間・音量スライダーを表示します。
 */
public class FxxMediaControl2 extends BorderPane {

	private MediaPlayer mediaPlayer;
	private final MediaView mediaView = new MediaView();
	private final Button playButton = new Button(">");
	private final Slider timeSlider = new Slider();
	private final Label timeLabel = new Label();
	private final Slider volumeSlider = new Slider(0, 1, 0.5);

	public FxxMediaControl2() {
		Pane mediaPane = new Pane(mediaView);
		// Binding the fit size to the pane makes the video scale with the panel while keeping its
		// aspect ratio.
		mediaView.fitWidthProperty().bind(mediaPane.widthProperty());
		mediaView.fitHeightProperty().bind(mediaPane.heightProperty());
		mediaView.setPreserveRatio(true);
		setCenter(mediaPane);

		playButton.setOnAction(ev -> {
			if (mediaPlayer == null) return;
			if (mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.play();
			}
		});
		timeSlider.valueProperty().addListener((observable, oldValue, newValue) -> {
			// Only user drags seek. updateTime writes the value only while no drag is in progress,
			// so its updates don't loop back into a seek.
			if (timeSlider.isValueChanging()) seek();
		});
		volumeSlider.valueProperty().addListener((observable, oldValue, newValue) -> {
			if (mediaPlayer != null) mediaPlayer.setVolume(newValue.doubleValue());
		});
		volumeSlider.setPrefWidth(80);

		HBox controlBox = new HBox(6, playButton, timeSlider, timeLabel, new Label("Vol"), volumeSlider);
		HBox.setHgrow(timeSlider, Priority.ALWAYS);
		controlBox.setAlignment(Pos.CENTER_LEFT);
		controlBox.setPadding(new Insets(4));
		setBottom(controlBox);
	}

	/**
	 * 再生する MediaPlayer を設定します。
	 *
	 * @param mediaPlayer MediaPlayer
	 */
	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		// The player must not be null, since getVolume is called on it directly below.
		this.mediaPlayer = mediaPlayer;
		mediaView.setMediaPlayer(mediaPlayer);
		// The slider is synced to the player's current volume, and its listener then writes the
		// same value back.
		volumeSlider.setValue(mediaPlayer.getVolume());

		mediaPlayer.statusProperty().addListener((observable, oldValue, newValue) ->
			playButton.setText(newValue == MediaPlayer.Status.PLAYING ? "||" : ">"));
		mediaPlayer.currentTimeProperty().addListener((observable, oldValue, newValue) -> updateTime());
		mediaPlayer.setOnReady(() -> updateTime());
		// At the end the player is paused and rewound, so the button shows play again and the next
		// press starts from the beginning.
		mediaPlayer.setOnEndOfMedia(() -> {
			mediaPlayer.pause();
			mediaPlayer.seek(mediaPlayer.getStartTime());
		});
	}

	/** スライダーの位置に再生位置を移動します。 */
	private void seek() {
		Duration total = mediaPlayer == null ? null : mediaPlayer.getTotalDuration();
		if (total == null || total.isUnknown() || total.isIndefinite()) return;
		// Example: with the slider at 25 on a two-minute media, the player seeks to 30 seconds.
		mediaPlayer.seek(total.multiply(timeSlider.getValue() / 100.0));
	}

	/** 再生位置のスライダーと時間の表示を更新します。 */
	private void updateTime() {
		Duration current = mediaPlayer.getCurrentTime();
		Duration total = mediaPlayer.getTotalDuration();
		// A zero, unknown or indefinite total disables the slider and leaves the total out of the
		// label.
		boolean known = total != null && !total.isUnknown() && !total.isIndefinite() && total.toMillis() > 0;
		timeSlider.setDisable(!known);
		if (known && !timeSlider.isValueChanging()) {
			// Example: 45 seconds into 180 sets the slider to 25.
			timeSlider.setValue(current.toMillis() / total.toMillis() * 100.0);
		}
		timeLabel.setText(formatTime(current) + (known ? " / " + formatTime(total) : ""));
	}

	/** 時間を m:ss にします。 */
	private static String formatTime(Duration duration) {
		// Seconds are floored and minutes are not wrapped into hours, so 125.7 s shows as 2:05 and
		// 3725 s as 62:05.
		int seconds = (int) Math.floor(duration.toSeconds());
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
