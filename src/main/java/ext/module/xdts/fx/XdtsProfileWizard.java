/*
 * Runs a dialog for adding or editing a profile and returns the stored result. show2 first checks
 * BcInstanceManager for a wizard already registered under the profile's data id; if one exists it
 * brings it to the front and returns null. Otherwise show calls setProfile, which picks the title
 * from the data id and places the general edit pane, then blocks in showAndWait. step_finish
 * validates the profile, stores it through XdtsProfileStub, keeps the returned profile in
 * resProfile and closes. A validation or store error shows a warning and leaves the dialog open.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xsys.validation.XwebValidator;

import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfileWizard {
	
	FxBorderPane borderPane = new FxBorderPane();
	XdtsProductChoicePane productChoicePane;
	XdtsProfileGeneralEditPane profileGeneralEditPane;
	
	/**
	 * The profile being edited; validated and stored by step_finish.
	 */
	XdtsProfile profile1;
	/**
	 * Stays null unless the store succeeds, so show returns null for a cancelled dialog.
	 */
	XdtsProfile resProfile;
	
	String title;
	
	Stage stage;

	
	public XdtsProfileWizard() throws Exception {
	}
	
	
	protected void setProfile(XdtsProfile profile) throws Exception {

		profile1 = profile;
		// A data id of zero or less marks a new profile, e.g. 0 gives the add title and 5 the edit
		// title.
		if(profile.getDataId() <= 0) {
			title = XdtsWords.getInstance().addProfile;
		} else {
			title = XdtsWords.getInstance().editProfile;
		}
		
		step1();
	}
	
	
	protected void step1() throws Exception {
		profileGeneralEditPane = new XdtsProfileGeneralEditPane(this);
		profileGeneralEditPane.setProfile(profile1);
		borderPane.setCenter(profileGeneralEditPane);
	}
	
	
	protected void step_finish() throws Exception {
		
		Object object = BcInstanceManager.getInstance().remove(this.getClass(), profile1.getDataId());
		BcLogUtil.debug("close:object=" + object);
		
		BcResult result = validateInputValue(profile1);
		// On a validation error the warning is shown and the method returns, leaving the stage
		// open for corrections.
		if(result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
			return;
		}
		BcLogUtil.debug("step_finish:storeData:profile1.note=" + profile1.note);
		
		BcResult putResult = XdtsProfileStub.getInstance().putProfile(profile1);
		if(putResult.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(putResult.getErrorList()).toString();
			FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// The put result's user object is the stored profile, which show returns.
		resProfile = (XdtsProfile)putResult.getUserObject();
		
		close();
	}

	
	protected BcResult validateInputValue(XdtsProfile profile) throws Exception {
		
		XwebValidator validator = XwebValidator.getInstance();
		
		BcResult result = validator.validateForGui(profile);
		
		return result;
	}
	
	
	protected void closeConfirm() {
		close();
	}
	
	
	protected void close() {
		stage.close();
		// Unregisters the wizard so show2 can open a new one for the same data id.
		BcInstanceManager.getInstance().remove(XdtsProfileWizard.class, profile1.getDataId());
	}
	
	
	public XdtsProfile show(XdtsProfile profile, Window ownerWindow) throws Exception {
		
		// Runs before the stage exists; it only fills borderPane and sets the title used below.
		setProfile(profile);

		stage = new FxStage();

		// 親ウィンドウとモダリティを設定します。
		if(ownerWindow != null) {
			// Application modal, so every other window of the application is blocked while the
			// wizard is open.
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		// ウィンドウを閉じたときの処理を定義します。
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the event stops the default close, and close() then shuts the stage
				// and unregisters the wizard itself.
				ev.consume();
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		
		FxScene scene = new FxScene(borderPane);
		stage.setScene(scene);
		stage.setWidth(900);
		stage.setHeight(380);
		stage.setResizable(false);
		stage.setTitle(title);
		stage.getIcons().add(FxImageHelper.getImage("db_add_64x64.png"));
		
		// ダイアログを表示して返答を待機します。
		stage.showAndWait();
		
		return resProfile;
	}
	
	
	public static XdtsProfile show2(XdtsProfile profile, Window ownerWindow) throws Exception {

		XdtsProfileWizard profileWizard = (XdtsProfileWizard)BcInstanceManager.getInstance().get(XdtsProfileWizard.class, profile.getDataId());
		if(profileWizard != null) {
			profileWizard.stage.toFront();
			// The caller gets null, just as for a cancelled dialog, while the existing wizard
			// comes to the front.
			return null;
		}
		
		profileWizard = new XdtsProfileWizard();
		
		// Registered before show because show blocks until the dialog closes.
		BcInstanceManager.getInstance().put(Integer.valueOf(profile.getDataId()), profileWizard);
		
		return profileWizard.show(profile, ownerWindow);
	}
	
	
	protected void handleException(Throwable throwable) {
		// Errors from the close handler go to the shared exception handler instead of propagating
		// out of the event callback.
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
