/*
 * Shows JavaFX message and yes/no confirmation dialogs that use Swing-style option and message
 * constants. Every overload ends in showOptionDialog or the five-argument showConfirmDialog. Each
 * of these fills an FxOptionPaneWork with option type, message type, text, icon and title, and
 * attaches an owner window when one is given. It then builds the dialog, blocks in showAndWait and
 * returns the option recorded in selectetOption. The shorter overloads resolve the owner from a
 * Node through FxUtil.getWindow or pass null, and take a standard icon for the message type from
 * SwgOptionPane.
 */
package ext.lib.fx.util;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.swg.SwgOptionPane;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * @see javax.swing.JOptionPane
 * JavaFX用OptionDialog
 * 　Swingを参考に作成
 */
public class FxOptionPane {
	
	/**
	 * Option types for optionType, numbered as in javax.swing.JOptionPane.
	 */
	public static final int DEFAULT_OPTION = -1;
	public static final int YES_NO_OPTION = 0;
	public static final int YES_NO_CANCEL_OPTION = 1;
	public static final int OK_CANCEL_OPTION = 2;
	
	/**
	 * Result values; CLOSED_OPTION is -1, the same value the dialogs return when building or
	 * showing fails.
	 */
	public static final int YES_OPTION = 0;
	public static final int NO_OPTION = 1;
	public static final int CANCEL_OPTION = 2;
	public static final int CLOSED_OPTION = -1;
	
	//------
	//// Message types. Used by the UI to determine what icon to display,
	//// and possibly what behavior to give based on the type.
	public static final int ERROR_MESSAGE = 0;
	/**
	 * The message type also selects the standard icon in getImageByMessageType through
	 * SwgOptionPane.
	 */
	public static final int INFORMATION_MESSAGE = 1;
	public static final int WARNING_MESSAGE = 2;
	public static final int QUESTION_MESSAGE = 3;
	public static final int PLAIN_MESSAGE = -1;
	
	public FxOptionPane() throws Exception {
		super();
	}
	
	static public int showOptionDialog(
			Window ownerWindow,
			Object message,
			String title,
            int optionType,
            int messageType,
            Image image,            
            Object[] options,            
            Object initialValue
			) {
		int ret;
		try {
			
            FxOptionPaneWork optionPaneWork = new FxOptionPaneWork();
            optionPaneWork.optionType = optionType;
            optionPaneWork.messageType = messageType;
            // A null message makes toString throw; the catch below handles it and the dialog call
            // returns -1.
            optionPaneWork.textArea.setText(message.toString());
            optionPaneWork.image = image;
            optionPaneWork.stage.setTitle(title);
            // Modality and owner must be set before the stage is first shown; without an owner the
            // stage keeps its default modality.
            if (ownerWindow != null) {
            	optionPaneWork.stage.initModality(Modality.WINDOW_MODAL);
            	optionPaneWork.stage.initOwner(ownerWindow);
            }
            optionPaneWork.build();
            // showAndWait blocks until the dialog closes and must run on the JavaFX application
            // thread; the selected option is read only afterwards.
            optionPaneWork.stage.showAndWait();
                        
            ret = optionPaneWork.selectetOption;
		} catch (Exception e) {
			// Failures are reported through the registered exception handler and give -1, equal to
			// CLOSED_OPTION.
			BcExceptionUtil.getExceptionHandler().handleException(e,FxOptionPane.class);
			ret = -1;
		}		
		return  ret;
	}
	
	static public void showMessageDialog(
			Window ownerWindow,
			Object message,
			String title,
            int messageType,
            Image image
			) {
		// Uses DEFAULT_OPTION with null options; the returned option is discarded.
		showOptionDialog(ownerWindow, message, title, DEFAULT_OPTION, messageType, image, null,     null);
	}
	/**
	 * 標準アイコン付き
	 * @param ownerWindow フレームウィンドウ
	 * @param message メッセージ　toString()の結果がTextAreaに表示されます。
	 * @param title メッセージダイアログタイトル
	 * @param messageType 標準アイコンを選択するためのメッセージタイプ
	 */
	static public void showMessageDialog(
			Window ownerWindow,
			Object message,
			String title,
            int messageType
			) {
		Image image = null;
		// If the icon lookup fails, the failure is reported but the message is still shown,
		// without an icon.
		try {
			image = getImageByMessageType(messageType);
		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e,FxOptionPane.class);
		}
		
    	showMessageDialog(ownerWindow, message, title, messageType,image);
	}
	static public void showMessageDialog(
			Node baseNode,
			Object message,
			String title,
            int messageType
			) {
    	// The owner is the window that FxUtil.getWindow resolves for baseNode.
    	Window ownerWindow = FxUtil.getWindow(baseNode);
    	showMessageDialog(ownerWindow, message, title, messageType);
	}
	static public void showMessageDialog(
			Object message,
			String title,
            int messageType
			){
    	// With no owner, no window-modal setting is applied.
    	Window ownerWindow = null;
    	showMessageDialog(ownerWindow, message, title, messageType);
	}
	
	
	
	
	// ShowConfirmDialog ------------
	static public int showConfirmDialog(
			Window ownerWindow,
			Object message,
			String title,
            int messageType,
            Image image
			){	
		int selectedOption;
		try {
			
            FxOptionPaneWork optionPaneWork = new FxOptionPaneWork();
            // The option type is always YES_NO_OPTION, so the result is YES_OPTION, NO_OPTION, or
            // whatever value FxOptionPaneWork records when the dialog is closed some other way.
            optionPaneWork.optionType = YES_NO_OPTION;
            optionPaneWork.messageType = messageType;
            optionPaneWork.textArea.setText(message.toString());
            optionPaneWork.image = image;
            optionPaneWork.stage.setTitle(title);
            if (ownerWindow != null) {
            	optionPaneWork.stage.initModality(Modality.WINDOW_MODAL);
            	optionPaneWork.stage.initOwner(ownerWindow);
            }
            optionPaneWork.build();
            optionPaneWork.stage.showAndWait();
            
            selectedOption = optionPaneWork.selectetOption;
            
		} catch (Exception e) {
			// Unlike in showOptionDialog, a failure here is only logged, and DEFAULT_OPTION (-1)
			// is returned.
			BcLogUtil.error(e);
			selectedOption = DEFAULT_OPTION;
		}
		return selectedOption;
	}
	
	
	/**
	 * @param ownerWindow フレームウィンドウ
	 * @param message メッセージ　toString()の結果がTextAreaに表示されます。
	 * @param title メッセージダイアログタイトル
	 * @param messageType 標準アイコンを選択するためのメッセージタイプ
	 * 確認の YES / NO をします。
	 * @return 選択されたオプション　YES/NO のいずれかが返されます。ただし例外の場合は"-1"となります。
	 */
	static public int showConfirmDialog(
			Window ownerWindow,
			Object message,
			String title,
            int messageType
			){
		Image icon = null;
		try {
			icon = getImageByMessageType(messageType);
		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e,FxOptionPane.class);
		}
		return showConfirmDialog(ownerWindow, message, title, messageType,icon);
	}
	
	static public int showConfirmDialog(
			Node baseNode,
			Object message,
			String title,
            int messageType
			){
    	Window ownerWindow = FxUtil.getWindow(baseNode);
    	return showConfirmDialog(ownerWindow, message, title, messageType);
	}

	static public int showConfirmDialog(
			Object message,
			String title,
            int messageType
			){
    	Window ownerWindow = null;
    	return showConfirmDialog(ownerWindow, message, title, messageType);
	}
	
	
	/**
	 * メッセージタイプに応じたAWT画像をJavaFX画像にして返します。
	 * @param messageType メッセージタイプ
	 * @return
	 */
	public static Image getImageByMessageType(int messageType) throws Exception
	{
		Image image = null;
		// SwgOptionPane may supply no image for a type; in that case null is returned and the
		// dialog has no icon.
		java.awt.Image awtImage = SwgOptionPane.getImage(messageType);
		if(awtImage!=null){
			//package javafx.embed.swing 
			image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);
		}
		return image;
	}

	
}
