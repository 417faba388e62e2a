/*
 * Modal license-agreement dialog that shows read-only text with agree and refuse buttons. show
 * blocks until the window closes and returns whether agree was pressed. isAgreement is reset at
 * the start of each show and set only by the agree button, so refusing or closing the window any
 * other way returns false.
 */
package ext.module.xsys.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/** License约定面板 */
public class XdtsLicensePane extends FxDecoratePane
{
	//-------------------------------------------------------------------------------------------
	public FxTextArea textArea = new FxTextArea();

	Button agreementButton;
	Button refusalButton;

	/**
	 * Result of the current show call; only a click on the agree button sets it to true.
	 */
	boolean isAgreement;
	/**
	 * Created anew by each show call, so close depends on show having run first.
	 */
	Stage stage;

	//-------------------------------------------------------------------------------------------
	public XdtsLicensePane() throws Exception
	{
		setComponent();
	}

	/**
	 * 设定元器件
	 */
	protected void setComponent() throws Exception
	{
		textArea.setEditable(false);

		setCenter(textArea);

		// Clicks on these buttons reach actionPerformed, which tells them apart by comparing the
		// event source.
		agreementButton = createButton(BcWords.getInstance().agreement);
		refusalButton = createButton(BcWords.getInstance().refusal);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * 元器件触发动作
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);

		if (ev.getSource() == agreementButton) {
			isAgreement = true;

			close();

		} else if (ev.getSource() == refusalButton) {
			close();
		}
	}

	/**
	 * 关闭本对话框
	 */
	public void close()
	{
		stage.close();
	}

	/**
	 * 显示本对话框
	 */
	public boolean show(Window ownerWindow) throws Exception
	{
		isAgreement = false;

		stage = new FxStage();

		if (ownerWindow != null) {
			// Window-modal only when an owner is given; with a null owner the stage has no owner
			// and no modality.
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev)
			{
				try {
					// Focus moves to the agree button once the window is visible; a failure here
					// is logged because the handler cannot throw.
					agreementButton.requestFocus();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(640);
		stage.setHeight(600);
		stage.setResizable(false);

		stage.setTitle(BcWords.getInstance().licenseAgreement);
		stage.toFront();
		// showAndWait blocks until the stage closes, so the returned flag reflects the button that
		// closed it.
		stage.showAndWait();

		return isAgreement;
	}
}
