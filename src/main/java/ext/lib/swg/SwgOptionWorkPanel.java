/*
 * Builds the body of a modal message or confirm dialog and runs it. The caller fills optionType,
 * message, title, icon and image, then calls setup, which adds buttons for the option type, an
 * image column, the message and a notification sound player. showAsDialog then wraps this panel in
 * a JDialog and blocks until it is disposed. Button actions store the result in resValue and close
 * the window, so the returned value is 0 for the first button, the cancel or no code for the
 * second, or -1 when the window is closed another way.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.util.BcWords;
import ext.lib.swg.sounds.SwgJarDataSource;
import ext.lib.swg.sounds.SwgSoundUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.media.Manager;
import javax.media.Player;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Swing オプションワークペイン
 */
class SwgOptionWorkPanel extends SwgDecoratePanel {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = -5368215673935628399L;
	/**
	 * オプション種別
	 */
	protected int optionType;
	/**
	 * ステータス値
	 */
	protected int resValue = -1;
	/**
	 * 西パネル
	 */
	protected JPanel westPanel2 = new JPanel();
	/**
	 * フォーカス移動用テキスト
	 */
	protected JTextField textField = new JTextField();
	/**
	 * 音URL
	 */
	protected URL soundUrl;
	/**
	 * 音プレイヤー
	 */
	protected Player player;
	/**
	 * オブジェクトメッセージ
	 */
	protected Object message;
	/**
	 * タイトル
	 */
	protected String title;
	/**
	 * アイコン
	 */
	protected Icon icon;
	/**
	 * イメージ
	 */
	protected Image image;
	/**
	 * ウィンドウ
	 */
	protected Window window;
	/**
	 * コンストラクタ
	 *
	 * @throws Exception
	 */
	public SwgOptionWorkPanel() throws Exception {
	}
	/**
	 * セットアップ
	 *
	 * @throws Exception
	 */
	public void setup() throws Exception {
		this.setLine();
		// DEFAULT_OPTION (-1) gives one button, labelled with the yes word.
		if(optionType == JOptionPane.DEFAULT_OPTION){
			// -1 okのみ
			this.setOkButton(BcWords.getInstance().yes);
		}
		else if(optionType == JOptionPane.YES_NO_OPTION){
			// 0 yesNo
			this.setOkButton(BcWords.getInstance().yes);
			this.setCancelButton(BcWords.getInstance().no);
		}
		else if(optionType == JOptionPane.YES_NO_CANCEL_OPTION){
			// 1 yesNoCancel
		}
		else if(optionType == JOptionPane.OK_CANCEL_OPTION){
			// 2 okCancel
			this.setOkButton(BcWords.getInstance().ok);
			this.setCancelButton(BcWords.getInstance().cancel);
		}
	
		centerPanel.setLayout(new BorderLayout());
		westPanel2.setLayout(new BorderLayout());
		// The image column is 56 px wide; height 0 leaves the height to BorderLayout.
		westPanel2.setPreferredSize(new Dimension(56, 0));
	
		if(image != null){
			SwgImagePanel imagePanel = new SwgImagePanel(image);
			imagePanel.keepRatio = true;
			imagePanel.isScaling = true;
			imagePanel.setPreferredSize(new Dimension(48, 48));
			westPanel2.add(imagePanel, BorderLayout.NORTH);
		}
		// フォーカス移動用テキスト
		this.textField.setPreferredSize(new Dimension(0, 0));
		westPanel2.add(this.textField, BorderLayout.SOUTH);
		centerPanel.add(westPanel2, BorderLayout.WEST);
	
		if(message != null){
			// A JComponent message is embedded as-is; any other object is shown through its
			// toString in a read-only text area.
			if(JComponent.class.isAssignableFrom(message.getClass())){
				JComponent jComponent = (JComponent) message;
				centerPanel.add(jComponent, BorderLayout.CENTER);
			}else{
				// テキストエリア
				SwgTextArea textArea = new SwgTextArea();
				textArea.setEditable(false);
				textArea.setText(message.toString());
				centerPanel.add(textArea, BorderLayout.CENTER);
			}
		}
		// 警告音
		soundUrl = SwgSoundUtil.getNotifyUrl();
		// A null jar URL means the sound is not inside a jar and the player reads the URL
		// directly; otherwise a connected jar data source feeds the player.
		URL jarUrl = BcRuntimeUtil.getJarFileUrl(soundUrl);
		// Jar以外からの場合
		if(jarUrl == null){
			// プレイヤー
			player = Manager.createRealizedPlayer(soundUrl);
		}else{
			// Jarから取得
			SwgJarDataSource jarDataSource = new SwgJarDataSource(soundUrl);
			jarDataSource.connect();
			// プレイヤー
			player = Manager.createPlayer(jarDataSource);
		}
	
	}
	/**
	 * OKボタンアクション
	 */
	@Override
	protected void okButtonAction() throws Exception{
		// 0 equals JOptionPane.OK_OPTION and YES_OPTION.
		resValue = 0;
		close();
	}
	/**
	 * キャンセルボタンアクション
	 */
	@Override
	protected void cancelButtonAction() throws Exception{
		// OK/cancel dialogs report CANCEL_OPTION (2); other types report 1, the value of
		// NO_OPTION.
		resValue = (optionType == JOptionPane.OK_CANCEL_OPTION) ? JOptionPane.CANCEL_OPTION : 1;
		close();
	}
	/**
	 * 終了
	 */
	@Override
	public void close() {
		// window is assigned only in showAsDialog, so close needs that call to have happened
		// first.
		window.dispose();
	}
	/**
	 * ダイアログ表示
	 *
	 * @param parentComponent 親コンポーネント
	 * @return int - 終了コード
	 * @throws Exception
	 */
	public int showAsDialog(Component parentComponent) throws Exception {
		JDialog dialog = new JDialog(SwgUtil.getWindow(parentComponent));
	
		// コンテント表示
		Container contentPane = dialog.getContentPane();
		contentPane.add(this, BorderLayout.CENTER);
	
	    // With closing disabled, the X button only reaches windowClosing below, which disposes
	    // without setting resValue, so the caller gets -1.
	    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // ✖ボタン無効
		// ウィンドウリスナー
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
	            try {
	        		player.start();
	            	textField.requestFocus();
				} catch (Exception ex) {
	    			BcLogUtil.error(ex);
				}
			}
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
	    			BcLogUtil.error(ex);
				}
			}
		});
		dialog.setModal(true);
		dialog.setResizable(true);
		dialog.setTitle(title);
		if(image != null){
			dialog.setIconImage(image);
		}
		// window must be set before setVisible, since the modal call blocks and the button actions
		// close through this field.
		window = dialog;
		SwgUtil.setCenter(dialog, 520, 280);
		// Being modal, this call returns only after close disposes the dialog, so resValue already
		// holds the choice.
		window.setVisible(true);
		window.toFront();
		return resValue;
	}

}
