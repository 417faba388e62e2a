package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.Component;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Swing オプションペインクラス
 * JOptionPaneのラッパークラスとして扱う
 * staticメソッド（JOptionPane互換）
 */
public class SwgOptionPane implements Serializable {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = 7665250874354413175L;
	/**
	 * コンストラクタ
	 */
	private SwgOptionPane() throws Exception{
	}
	/**
	 * スワックオプションダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @param icon
	 * @param options
	 * @param initialValue
	 * @return int - 選択
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue){
		// -1 is returned when building or showing the dialog fails. It matches
		// JOptionPane.CLOSED_OPTION.
		int resValue = -1;
		try{
			SwgOptionWorkPanel optionWorkPanel = new SwgOptionWorkPanel();
			optionWorkPanel.optionType = optionType;
			optionWorkPanel.message = message;
			optionWorkPanel.title = title;
			optionWorkPanel.icon = icon;
			// messageType selects the large image shown in the dialog and used as its window icon.
			// icon is stored separately.
			optionWorkPanel.image = getImage(messageType);
			optionWorkPanel.setup();
			// The result is 0 for OK/Yes and 1 for No. Cancel on OK_CANCEL_OPTION gives
			// JOptionPane.CANCEL_OPTION (2). Closing from the title bar leaves -1.
			return optionWorkPanel.showAsDialog(parentComponent);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			// The failure is still reported to the user through a plain JOptionPane after it is
			// logged.
			JOptionPane.showMessageDialog(parentComponent, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			return resValue;
		}
	}
	/**
	 * スワックメッセージダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 * @param icon
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType, Icon icon){
		// -1 is JOptionPane.DEFAULT_OPTION, which gives a single button.
		showOptionDialog(parentComponent, message,title, -1,messageType, icon, null, null);
	}
	/**
	 * スワックメッセージダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType){
		// The icon is derived from messageType, so it matches the image shown in the dialog.
		ImageIcon imageIcon = getImageIcon(messageType);
		showMessageDialog(parentComponent, message,title, messageType, imageIcon);
	}
	/**
	 * スワック確認ダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @param icon
	 * @return int - 選択
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon){
		try{
			SwgOptionWorkPanel optionWorkPanel = new SwgOptionWorkPanel();
			optionWorkPanel.optionType = optionType;
			optionWorkPanel.message = message;
			optionWorkPanel.title = title;
			optionWorkPanel.icon = icon;
			optionWorkPanel.image = getImage(messageType);
			optionWorkPanel.setup();
			return optionWorkPanel.showAsDialog(parentComponent);
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(parentComponent, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			return -1;
		}
	}
	/**
	 * スワック確認ダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @return int - 選択
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType){
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
	}
	/**
	 * スワック確認ダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param icon
	 * @return int - 選択
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, Icon icon){
		// Without a message type, the question image is used.
		return showConfirmDialog(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE, icon);
	}
	/**
	 * スワック確認ダイアログ
	 *
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @return int - 選択
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType){
		// Both the icon and the image come from QUESTION_MESSAGE here.
		ImageIcon imageIcon = getImageIcon(JOptionPane.QUESTION_MESSAGE);
		return showConfirmDialog(parentComponent, message, title, optionType, imageIcon);
	}
	/**
	 * イメージ取得
	 *
	 * @param messageType
	 * @return
	 * @throws Exception
	 */
	public static Image getImage(int messageType) throws Exception{
		// Unlisted types, such as PLAIN_MESSAGE (-1), return null, so the dialog shows no image
		// and keeps the default window icon.
		Image image = null;
		switch (messageType) {
			case JOptionPane.ERROR_MESSAGE: // 0
				// エラー
				image = AwtImageHelper.getImage("error_64x64.png");
				break;
			case JOptionPane.INFORMATION_MESSAGE: // 1
				// 情報
				image = AwtImageHelper.getImage("information_64x64.png");
				break;
			case JOptionPane.WARNING_MESSAGE: // 2
				// 警告
				image = AwtImageHelper.getImage("sign_warning_64x64.png");
				break;
			case JOptionPane.QUESTION_MESSAGE: // 3
				// ヘルプ
				image = AwtImageHelper.getImage("question_64x64.png");
				break;
		}
		return image;
	}
	/**
	 * イメージアイコン取得
	 *
	 * @param messageType
	 * @return
	 */
	public static ImageIcon getImageIcon(int messageType){
		// Load errors are logged and turned into a null icon, so callers can continue without one.
		ImageIcon imageIcon = null;
		try {
			Image image = getImage(messageType);
			if(image != null){
				imageIcon = new ImageIcon(image);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		return imageIcon;
	}

}
