/*
 * Dialog for editing one user's name, password, password expiration date and permission ids. On
 * completion it copies the fields into the user, checks the user name, saves through the stub,
 * notifies registered handlers with a progress event and closes. show2 is the entry point: it
 * first looks up an open pane for the user id in the instance manager and brings that pane
 * forward. Otherwise it builds a new pane, attaches the caller's handler and shows it modally.
 * close removes the instance-manager entry again.
 */
package ext.module.xsys.fx;

import ext.base.event.BcEventHandler;
import ext.base.event.BcEventHandlerList;
import ext.base.event.BcProgressEvent;
import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxDateField;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsys.model.XsysUser;
import ext.module.xsys.stub.XsysUserStub;

import javax.swing.JOptionPane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/** 用户Admin面板 */
public class XsysUserPane extends FxDecoratePane
{
	//-------------------------------------------------------------------------------------------
	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField userNameField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();
	FxDateField expirationDateField = new FxDateField();
	FxTextArea permissionIdsTextArea = new FxTextArea();

	/**
	 * Set by setUser or created on completion; after a save it is replaced by the object the stub
	 * returns.
	 */
	XsysUser user;

	Button completionButton;
	Button cancelButton;

	Stage stage;
	/**
	 * Receives the BcProgressEvent fired after a successful save; show2 registers the caller's
	 * handler here.
	 */
	BcEventHandlerList eventHandlerList = new BcEventHandlerList();

	//-------------------------------------------------------------------------------------------
	public XsysUserPane() throws Exception
	{
		setComponent();
	}

	/**
	 * 设定元器件
	 */
	protected void setComponent() throws Exception
	{
		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().close);

		userNameField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().userName), userNameField);
		centerPane.addNodeUnit(nodeUnit);

		passwordField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
		centerPane.addNodeUnit(nodeUnit);

		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().passwordExpirationDate), expirationDateField);
		centerPane.addNodeUnit(nodeUnit);

		permissionIdsTextArea.setPrefColumnCount(80);
		permissionIdsTextArea.setPrefRowCount(2);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().permission), permissionIdsTextArea);
		centerPane.addNodeUnit(nodeUnit);

		setCenter(centerPane);

		FxUtil.defaultInitialize(this);
	}

	//-------------------------------------------------------------------------------------
	public void setUser(XsysUser user) throws Exception
	{
		this.user = user;

		userNameField.setText(user.userName);
		passwordField.setText(user.password);
		// The expiration date is read and written through the field's yyyyMMdd accessors, both
		// here and in actionPerformed.
		expirationDateField.setYyyyMMdd(user.passwordExpirationDate);

		permissionIdsTextArea.setText(user.permissionIds);
	}

	/**
	 * 元器件触发动作
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);

		if (ev.getSource() == completionButton) {
			// A pane opened without setUser still works, because completion creates a new user on
			// the spot.
			if (user == null) {
				user = new XsysUser();
			}

			// The fields are copied into the user before validation, so a failed check leaves the
			// edited values in the object.
			user.userName = userNameField.getText();
			user.password = passwordField.getText();
			user.passwordExpirationDate = expirationDateField.getYyyyMMdd();

			user.permissionIds = permissionIdsTextArea.getText();

			// 输入检查

			BcResult result = new BcResult();

			// notNullable records an error for the user name in the result's list; any recorded
			// error stops the save.
			BcInputValidator.getInstance().notNullable(user.userName, BcWords.getInstance().userName, result.getErrorList());

			if (result.hasError()) {
				String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
				// The warning is owned by this stage, and returning leaves the dialog open for
				// correction.
				FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}

			// The pane keeps the stub's returned user, so the event and close below use the saved
			// object.
			user = XsysUserStub.getInstance().putUser(user);

			// 完成通知

			eventHandlerList.fireEvent(new BcProgressEvent(user));

			// 关闭本画面

			close();

		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	/**
	 * 关闭本对话框
	 */
	public void close() throws Exception
	{
		stage.close();

		// Removing the entry keyed by this class and the user's data id lets a later show2 open a
		// fresh pane for that user.
		BcInstanceManager.getInstance().remove(this.getClass(), user.getDataId());
	}

	/**
	 * 显示本对话框
	 */
	public void show(Window ownerWindow) throws Exception
	{
		stage = new FxStage();

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev)
			{
				try {
					// Focus starts in the user name field; exceptions go to handleException
					// because the handler cannot throw.
					userNameField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev)
			{
				// The platform close is consumed so the window always closes through close(),
				// which also removes the instance-manager entry.
				ev.consume();

				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(920);
		stage.setHeight(640);
		stage.setResizable(true);

		stage.setTitle(BcWords.getInstance().user);
		// showAndWait blocks the caller, including show2, until the dialog closes.
		stage.showAndWait();
	}

	//-------------------------------------------------------------------------------------------
	public static void show2(int profileId, int userId, BcEventHandler eventHandler) throws Exception
	{
		// An existing pane for this user id means the dialog is already open.
		XsysUserPane userPane = (XsysUserPane) BcInstanceManager.getInstance().get(XsysUserPane.class, userId);

		if (userPane != null) {
			userPane.stage.toFront();
			return;
		}

		userPane = new XsysUserPane();

		userPane.eventHandlerList.addEventHandler(eventHandler);

		XsysUser user = null;
		// A user id of zero or less means a new user, and this branch registers nothing in the
		// instance manager.
		if (userId <= 0) {
			user = new XsysUser();

		} else {
			if (user == null) {
				throw new BcObjectNotFoundException();
			}

			BcInstanceManager.getInstance().put(Integer.valueOf(user.getDataId()), userPane);
		}

		userPane.setUser(user);
		// A null owner shows the dialog without window modality.
		userPane.show(null);
	}
}
