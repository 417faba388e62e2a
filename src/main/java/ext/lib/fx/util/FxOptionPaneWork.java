/*
 * Builds and runs a small JavaFX message dialog whose buttons follow Swing JOptionPane option
 * constants. A caller or subclass sets optionType, messageType, image and the text area's content.
 * It then calls build, which lays out an 8-pixel top spacer, the image on the left and the
 * read-only text in the center. build also creates one to three buttons, plays a notification
 * sound and places the pane in the stage. A button click reaches actionPerformed, which stores the
 * matching JOptionPane result in selectetOption and closes the stage.
 */
package ext.lib.fx.util;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.swg.sounds.SwgSoundUtil;

import java.net.URL;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.media.AudioClip;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import javax.swing.JOptionPane;

class FxOptionPaneWork extends FxDecoratePane {
	/**
	 * One of JOptionPane's DEFAULT_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION or
	 * OK_CANCEL_OPTION; build reads it to choose the buttons, and actionPerformed reads it to map
	 * each click to a result.
	 */
	protected int optionType;

	protected int messageType;

	/**
	 * Dialog result; stays -1, the value of JOptionPane.CLOSED_OPTION, unless one of the three
	 * buttons is clicked.
	 */
	protected int selectetOption;

	protected Pane topPane = new Pane( );

	protected VBox leftVBox = new VBox( );

	/**
	 * Drawn at the left at 48 pixels wide and also added as the window icon when not null.
	 */
	protected Image image;

	protected FxTextArea textArea;

	protected FxButton button1;

	protected FxButton button2;

	protected FxButton button3;

	protected Stage stage;

	AudioClip audioClip;

	/**
	 * Starts the result at -1 so that a dialog closed without a button click reports no choice.
	 */
	public FxOptionPaneWork( ) throws Exception {
		selectetOption = -1;
		stage = new FxStage( StageStyle.DECORATED );

		textArea = new FxTextArea( );
	}

	/**
	 * optionType and image must be set before this runs, because both are read here and nowhere
	 * else.
	 */
	protected void build( ) throws Exception {

		topPane.setPrefHeight( 8d );
		this.setTop( topPane );

		ImageView imageView = new ImageView( image );
		imageView.setPreserveRatio( true );
		imageView.setSmooth( true );
		imageView.setFitWidth( 48d );
		leftVBox.setPadding( new Insets( 0, 8, 0, 8 ) );
		leftVBox.getChildren( ).add( imageView );
		this.setLeft( leftVBox );

		textArea.setEditable( false );
		this.setCenter( textArea );

		// button1 is always the affirmative button, button2 is No or Cancel, and button3 exists
		// only for YES_NO_CANCEL_OPTION.
		switch (optionType) {
			case JOptionPane.DEFAULT_OPTION:
				button1 = createButton( BcWords.getInstance( ).ok );
				break;
			case JOptionPane.YES_NO_OPTION:
				button1 = createButton( BcWords.getInstance( ).yes );
				button2 = createButton( BcWords.getInstance( ).no );
				break;
			case JOptionPane.YES_NO_CANCEL_OPTION:
				button1 = createButton( BcWords.getInstance( ).yes );
				button2 = createButton( BcWords.getInstance( ).no );
				button3 = createButton( BcWords.getInstance( ).cancel );
				break;
			case JOptionPane.OK_CANCEL_OPTION:
				button1 = createButton( BcWords.getInstance( ).ok );
				button2 = createButton( BcWords.getInstance( ).cancel );
				break;
		}
		switch (messageType) {
			case JOptionPane.INFORMATION_MESSAGE:
				break;
			case JOptionPane.WARNING_MESSAGE:
				break;
			case JOptionPane.ERROR_MESSAGE:
				break;
			case JOptionPane.QUESTION_MESSAGE:
				break;
		}
		// The sound plays while build runs, not when the stage is shown.
		playAudio( );

		FxScene scene = new FxScene( this );
		stage.setScene( scene );
		stage.centerOnScreen( );
		stage.setResizable( true );
		stage.setFullScreen( false );
		stage.setIconified( false );
		stage.setWidth( 640d );
		stage.setHeight( 280d );

		if (image != null)
			stage.getIcons( ).add( image );

		// Keyboard focus starts on the first button once the window is visible; this requires
		// button1 to have been created by the switch above.
		stage.setOnShown( new EventHandler<WindowEvent>(  ) {
			@Override
			public void handle( WindowEvent ev ) {
				button1.requestFocus( );
			}
		} );

		FxUtil.defaultInitialize( this );
	}

	@Override
	public void actionPerformed( ActionEvent ev ) throws Exception {
		// The superclass handler runs first, before the result is set and the stage is closed.
		super.actionPerformed( ev );

		if (ev.getSource( ) == button1) {
			switch (optionType) {
				case JOptionPane.DEFAULT_OPTION:
				case JOptionPane.YES_NO_OPTION:
				case JOptionPane.YES_NO_CANCEL_OPTION:
				case JOptionPane.OK_CANCEL_OPTION:
					// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a Yes click in
					// either yes/no form also reads as yes.
					selectetOption = JOptionPane.OK_OPTION;
					break;
			}
			stage.close( );
		} else if (ev.getSource( ) == button2) {
			// The same second button means No in the yes/no forms but Cancel in OK_CANCEL_OPTION,
			// so the result depends on optionType.
			switch (optionType) {
				case JOptionPane.YES_NO_OPTION:
				case JOptionPane.YES_NO_CANCEL_OPTION:
					selectetOption = JOptionPane.NO_OPTION;
					break;
				case JOptionPane.OK_CANCEL_OPTION:
					selectetOption = JOptionPane.CANCEL_OPTION;
					break;
			}
			stage.close( );
		} else if (ev.getSource( ) == button3) {
			switch (optionType) {
				case JOptionPane.YES_NO_CANCEL_OPTION:
					selectetOption = JOptionPane.CANCEL_OPTION;
					break;
			}
			stage.close( );
		}
	}

	/**
	 * The clip is created from SwgSoundUtil's notify URL on the first call and reused for every
	 * later call.
	 */
	public void playAudio( ) throws Exception {
		if (audioClip == null) {
			URL soundUrl = SwgSoundUtil.getNotifyUrl( );
			audioClip = new AudioClip( soundUrl.toString( ) );
		}
		audioClip.play( );
	}
}
