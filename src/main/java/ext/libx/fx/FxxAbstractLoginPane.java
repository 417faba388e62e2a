/*
 * Abstract login dialog body that stacks an optional account field and a password field in a
 * vertical flow pane. setComponent builds these controls, and show puts the pane in a fixed-size
 * stage and blocks in showAndWait. When an owner window is given, the stage is modal to it. Login,
 * cancel and the window close button all close the stage and unlock the monitor passed to show, so
 * code waiting on that monitor can continue.
 */
package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;

import java.util.concurrent.BlockingQueue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

abstract public class FxxAbstractLoginPane extends FxDecoratePane {
	protected FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	protected FxTextField accountField = new InnerTextFiled();
	protected FxPasswordField passwordField = new InnerPasswordFieldd();
	/**
	 * Read only by setComponent; set it to false before that call to build the dialog with the
	 * password field alone.
	 */
	public boolean accountFieldEnabed = true;
	protected Button loginButton;  
	protected Button cancelButton;  
	protected Stage stage;
	public int width = 360;
	public int height = 180;
	public String title = BcWords.getInstance().login;
	protected BcMonitor parentMonitor;
	protected BlockingQueue<Object> responsQueue;
	
	public FxxAbstractLoginPane(BlockingQueue<Object> responsQueue) throws Exception{
		this.responsQueue = responsQueue;
	}
	
	protected void setComponent() throws Exception{
		loginButton = createButton(BcWords.getInstance().login);
		cancelButton = createButton(BcWords.getInstance().cancel);

		if(accountFieldEnabed){
			accountField.setPrefColumnCount(24);
			
			FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().account), accountField);  
			centerPane.addNodeUnit(nodeUnit);
		}
		
		passwordField.setPrefColumnCount(24);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		centerPane.addNodeUnit(nodeUnit);

		setCenter(centerPane);
		
		FxUtil.defaultInitialize(this);
		
		passwordField.setStyle("-fx-echo-char: -;"); //non visible password
	}

	@Override
	protected void actionPerformed(ActionEvent ev)  throws Exception{
		super.actionPerformed(ev);
		
		if(ev.getSource() == loginButton)
			loginButtonAction();
		else if(ev.getSource() == cancelButton)
			close();
	}
	
	/**
	 * Needs show to have run first, because it closes the stage created there. The monitor is
	 * unlocked after the stage closes, so the waiting side resumes with the dialog already gone.
	 */
	public void loginButtonAction() throws Exception{
		stage.close();
		unLockMonitor();
	}

	public void close()  throws Exception{
		BcLogUtil.debug("close#2");
		stage.close();
		unLockMonitor();
	}
	
	public void unLockMonitor()  throws Exception{
		if(parentMonitor != null)
			parentMonitor.unLock();
	}
	
	/**
	 * parentMonitor may be null, in which case closing the dialog unlocks nothing.
	 */
	public void show(BcMonitor parentMonitor, Window ownerWindow)  throws Exception{
		this.parentMonitor = parentMonitor;
		
		stage = new FxStage();
		// Without an owner, the stage keeps its default modality and has no owner window.
		if(ownerWindow != null){
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					accountField.requestFocus();
				} catch (Exception e) {
					FxxAbstractLoginPane.this.handleException(e);
				}
			}
		});
		
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request stops the window from closing on its own, so the close
				// goes through close() and unlocks the monitor as cancel does.
				ev.consume();
				try {
					FxxAbstractLoginPane.this.close();
				} catch (Exception ex) {
					FxxAbstractLoginPane.this.handleException(ex);
				}
			}
		});
		
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		
        stage.setWidth(width);  
        stage.setHeight(height);  
        stage.setResizable(false);
        
        if(!BcStringUtil.isEmpty(title))
        	stage.setTitle(title);
        
        FxImageHelper.setStageIcon(stage);
		
		stage.showAndWait();
	}
	
	/**
	 * Account field that moves focus to the password field when its textEdited hook fires.
	 */
	class InnerTextFiled extends FxTextField{

		public InnerTextFiled() throws Exception {
		}

		@Override
		public void textEdited() {
			try
			{
				passwordField.requestFocus();
			} catch (Exception e) {
				// The override cannot throw, so errors are logged and shown in an error dialog
				// owned by the login stage.
				BcLogUtil.error(e);
				String msg = BcLogUtil.convertMessage(e).toString();
				FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().error, FxOptionPane.ERROR_MESSAGE); 
			}
		}
	}
	
	
	/**
	 * Password field whose textEdited hook runs loginButtonAction, the same path the login button
	 * takes.
	 */
	class InnerPasswordFieldd extends FxPasswordField{

		public InnerPasswordFieldd() throws Exception {
		}

		@Override
		public void textEdited(String text) {
			try
			{
				loginButtonAction();
			} catch (Exception e) {
				BcLogUtil.error(e);
				String msg = BcLogUtil.convertMessage(e).toString();
				FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().error, FxOptionPane.ERROR_MESSAGE); 
			}
		}
	}
}
