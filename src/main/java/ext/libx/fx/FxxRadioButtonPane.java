/*
 * Shows a chooser window with a radio button list and reports whether the user confirmed a choice.
 * The caller fills the list with setData, can preselect with setSelectedValue, then calls show,
 * which blocks in showAndWait until the stage closes. actionPerformed sets selectedValue and
 * isSelected only for the select button. Using the close button or closing the window therefore
 * returns false and keeps the earlier selectedValue.
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import java.util.Collection;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class FxxRadioButtonPane extends FxDecoratePane {
	protected Pane leftPane = new Pane();
	protected FxxRadioButtonControl radioButtonControl = new FxxRadioButtonControl(false);

	protected FxButton selectButton;
	protected FxButton closeButton = createButton(BcWords.getInstance().close);

	/**
	 * True only when the select button ended the current show call; show resets it at its start.
	 */
	protected boolean isSelected;
	protected String selectedValue;
	protected Stage stage;

	public FxxRadioButtonPane() throws Exception {
		selectButton = createButton(BcWords.getInstance().select);

		leftPane.setPrefWidth(40);
		setLeft(leftPane);
		setCenter(radioButtonControl);
	}

	public void setData(Collection<String> keyCollection) throws Exception {
		radioButtonControl.setData2(keyCollection);
	}

	public String getSelectedValue() throws Exception {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) throws Exception {
		this.selectedValue = selectedValue;
		radioButtonControl.setInputText(selectedValue);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// The two buttons are told apart by the identity of the event source; any other source
		// does nothing here beyond the superclass handling.
		if (ev.getSource() == selectButton) {
			selectedValue = radioButtonControl.getInputText();

			isSelected = true;
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	public void close() {
		stage.close();
	}

	/** 表示します。
	*
	* @param ownerWindow 親ウィンドウ
	* @param width 幅
	* @param height 高さ
	* @param title タイトル
	* @return 選択ボタンで閉じられた場合true
	* @throws Exception
	*/

	public boolean show(Window ownerWindow, double width, double height, String title) throws Exception {
		isSelected = false;

		// A pane can be shown only once, because stage is set below and never cleared, so a second
		// call throws.
		if (stage != null) {
			throw new Exception("aaa");
		}
		FxScene scene = new FxScene(this);
		stage = new FxStage();
		stage.setScene(scene);

		// With a null owner no modality is set; showAndWait still blocks the caller until the
		// stage closes.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {}
		});

		// Hiding the window by any means goes through close; exceptions go to handleException
		// because handle cannot throw.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setWidth(width);
		stage.setHeight(height);
		stage.setResizable(true);
		stage.setTitle(title);
		Image image = FxImageHelper.getImage("document_64x64.png");
		stage.getIcons().add(image);

		stage.showAndWait();

		return isSelected;
	}
}
