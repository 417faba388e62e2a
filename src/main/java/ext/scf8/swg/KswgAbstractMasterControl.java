/*
 * Shared base of a Swing control for choosing one master record: a code field, a name field and a
 * browse button on one row. Pressing the button reaches browsButtonAction through
 * actionPerformed2, which fills a lazily created select panel from getRequest and shows it as a
 * dialog. The chosen ID lives in dataId, and setDataId stores it and then notifies every
 * registered handler, while code and name live only in the text fields. Subclasses supply the ID,
 * code and name column names and, by overriding getRequest, the request that loads the list.
 */
package ext.scf8.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

abstract public class KswgAbstractMasterControl extends SwgPanel implements KswgMasterControl {

	/**
	 * Supplies rowHeight, which setSize uses as the height of both text fields.
	 */
	protected SwgArrangementHint arrangementHint;
	protected SwgTextField codeField;
	protected SwgTextField nameField;
	protected SwgButton browsButton;
	/**
	 * Stays null until the first browse click, then is kept and reused for later clicks.
	 */
	protected KswgAbstractTableSelectPanel selectPanel;

	/* イベントハンドラ */
	protected List<KswgMasterControlEventHandler> eventHandlerList =
		new ArrayList<KswgMasterControlEventHandler>();

	/** 選択対象 ID */
	protected Object dataId;

	protected String title;

	/**
	 * Starts at 0, the value setEnterpriseId compares against.
	 */
	protected int enterpriseId;

	// --------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public KswgAbstractMasterControl() throws Exception {
		// Created before setSize runs at the end of the constructor, since setSize reads
		// arrangementHint.rowHeight.
		arrangementHint = HswgComponentFactory.createArrangementHint();

		// An InnerTextField, so moving focus out of the code field hands the typed code to
		// setCodeX.
		codeField = new InnerTextField();
		nameField = new SwgTextField();
		browsButton = new SwgButton(JswgComponentUtil.browsButtonText);
		browsButton.addActionListener(actionListener);
		browsButton.setFont(SwgUtil.getBrowsButtonFont(getFont()));

		// The overridden setSize lays out the children, so it comes after the hint and all three
		// components exist.
		setSize(340, 24);
	}

	// --------------------------------------------------------------
	/**
	 * 選択一覧取得処理
	 * @return 選択一覧取得処理
	 */
	@Override
	public RmiRequest getRequest() throws Exception {
		// The base version yields null, which browsButtonAction passes on to loadData unless a
		// subclass overrides this.
		return null;
	}

	// --------------------------------------------------------------
	/**
	 * ＩＤカラム名取得
	 * @return ＩＤカラム名
	 */
	@Override
	abstract public String getColumneName_id();

	// --------------------------------------------------------------
	/**
	 * コードカラム名取得
	 * @return コードカラム名
	 */
	@Override
	abstract public String getColumneName_code();

	// --------------------------------------------------------------
	/**
	 * 名前カラム名取得
	 * @return 名前カラム名
	 */
	@Override
	abstract public String getColumneName_name();

	/**
	 * フォント取得
	 * @return フォント
	 */
	@Override
	public Font getFont() {
		return super.getFont();
	}

	@Override
	public Object getDataId() {
		return dataId;
	}

	@Override
	public void setDataId(final Object dataId) throws Exception {
		// Assigned before handlers run so each handler sees the new value via getDataId; if one
		// handler throws, the later ones are not called and the exception reaches the caller.
		this.dataId = dataId;
		for(int i = 0; i < eventHandlerList.size(); i++) {
			KswgMasterControlEventHandler eventHandler = eventHandlerList.get(i);
			eventHandler.updated(this);
		}
	}



	/* ･･････････････････････････････････････････････････････････････････････ */
	/**
	 * コード取得
	 * @return コード
	 */
	@Override
	public String getDataCode() throws Exception {
		return codeField.getText();
	}

	// --------------------------------------------------------------
	/**
	 * コード設定
	 * @param code コード
	 */
	@Override
	public void setDataCode(final Object code) throws Exception {
		// A null code shows as an empty field; any other object shows through its toString.
		if(code != null) {
			codeField.setText(code.toString());
		} else {
			codeField.setText("");
		}
	}

	/* ･･････････････････････････････････････････････････････････････････････ */
	/**
	 * 名前取得
	 * @return 名前
	 */
	@Override
	public String getDataName() throws Exception {
		return nameField.getTextNull();
	}

	@Override
	public void setDataName(final Object name) throws Exception {
		if(name != null) {
			nameField.setText(name.toString());
		} else {
			nameField.setText("");
		}
	}

	public void clear() {
		// Resets ID, code and name without notifying event handlers, unlike setDataId.
		dataId = null;
		codeField.setText("");
		nameField.setText("");
	}

	// --------------------------------------------------------------
	/**
	 * コンポネント使用可・不可
	 * @param bool true:使用可、false:使用不可
	 */
	@Override
	public void setEnabled(final boolean bool) {
		super.setEnabled(bool);
		codeField.setEnabled(bool);
		nameField.setEnabled(bool);
		browsButton.setEnabled(bool);
	}

	// --------------------------------------------------------------
	/**
	 * コンポネント編集可・不可
	 * @param bool true:編集可、false:編集不可
	 */
	public void setEditable(final boolean bool) {
		// Only the browse button changes here; the text fields keep their enabled state.
		browsButton.setEnabled(bool);
	}

	// --------------------------------------------------------------
	/**
	 * イベントハンドラ追加
	 * @param eventHandler イベントハンドラ
	 */
	public void addEventHandler(final KswgMasterControlEventHandler eventHandler) {
		eventHandlerList.add(eventHandler);
	}

	// --------------------------------------------------------------
	/**
	 * イベントハンドラ排除
	 * @param eventHandler イベントハンドラ
	 */
	public void removeEventHandler(
			final KswgMasterControlEventHandler eventHandler) {
		eventHandlerList.remove(eventHandler);
	}

	// --------------------------------------------------------------
	/**
	 * 選択済み対象取得。マルチは未サポート。
	 */
	public Object[] getSelectedObjects() {
		// Always returns a one-element array; the element is null when nothing is chosen.
		Object[] objArray = new Object[1];
		objArray[0] = dataId;
		return objArray;
	}


	// --------------------------------------------------------------
	/**
	 * イベント処理。参照ボタン押下時は参照ボタン動作を呼び出します。
	 * @param ev イベント
	 */
	@Override
	public void actionPerformed2(final ActionEvent ev) throws Exception {
		// The superclass handling runs first, then the browse button is checked by identity of the
		// event source.
		super.actionPerformed2(ev);

		if(ev.getSource() == browsButton) {
			browsButtonAction();
		}
	}

	// --------------------------------------------------------------
	/**
	 * 参照ボタン押下時の動作。
	 */
	public void browsButtonAction() throws Exception {
		// The panel is built once with this control as owner and reused afterward.
		if(selectPanel == null) {
			selectPanel = new KswgAbstractTableSelectPanel(this);
		}
		try {
			selectPanel.loadData(getRequest());
			selectPanel.showAsDialog(this);
		} catch(Exception ex) {
			// Failures in loading or showing are logged and shown in an error dialog rather than
			// rethrown.
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(
				this,
				ex.getMessage(),
				BcWords.getInstance().exception,
				JOptionPane.ERROR_MESSAGE);
		}
	}

	// --------------------------------------------------------------
	/**
	 * モデルサイズ設定
	 * @param width 幅
	 * @param height 高さ
	 */
	@Override
	public void setSize(final int width, final int height) {
		super.setSize(width, height);

		Dimension buttonSize = SwgUtil.getBrowsButtonSize(browsButton.getFont());
		browsButton.setPreferredSize(buttonSize);
		browsButton.setSize(buttonSize);
		int fieldHeight = arrangementHint.rowHeight;
		int fieldY = 0;
		// Centers the button vertically; for height 24 and a 20-high button it sits at y 2.
		int buttonY = (height - browsButton.getHeight()) / 2;

		// With the code field shown, for example width 340, code field 80 and button 24, the name
		// field gets 340 - 80 - 24 - 2 = 234 at x 81 and the button sits at x 316.
		if(codeField.isEnabled()) {
			Dimension dim = SwgUtil.getTextFieldSize(getFont(), 8);
			int buttonX = width - browsButton.getWidth();
			int nameFieldWidth = width - dim.width - browsButton.getWidth() - 2;

			SwgUtil.setLocation(this, codeField , 0.0, fieldY, dim.width, fieldHeight);

			SwgUtil.setLocation(this, nameField , dim.width + 1, fieldY, nameFieldWidth, fieldHeight);
			SwgUtil.setLocation(this, browsButton, buttonX, buttonY);
		} else {
			int codeFieldWidth = 0;
			int buttonX = width - browsButton.getWidth();
			int nameFieldWidth = width - codeFieldWidth - browsButton.getWidth() - 2;

			// A disabled code field is taken off the panel so the name field starts at x 0; with
			// width 340 and a 24-wide button it gets 340 - 0 - 24 - 2 = 314.
			remove(codeField);
			SwgUtil.setLocation(this, nameField , 0.0, fieldY, nameFieldWidth, fieldHeight);
			SwgUtil.setLocation(this, browsButton, buttonX, buttonY);
		}
	}

	// --------------------------------------------------------------
	/**
	 * タイトル取得
	 * @return タイトル
	 */
	public String getTitle() {
		return title;
	}

	// --------------------------------------------------------------
	/**
	 * タイトル設定
	 * @param title タイトル
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	// --------------------------------------------------------------
	/**
	 * 企業ＩＤ設定
	 * @param enterpriseId 企業ＩＤ
	 */
	public void setEnterpriseId(final int enterpriseId) {
		// Setting the same ID keeps the current selection; only a change clears it, so
		// setEnterpriseId(0) on a new control does nothing.
		if(this.enterpriseId == enterpriseId) return;

		this.enterpriseId = enterpriseId;
		clear();
	}


	/** カスタマイズ可能動作 */
	public void setCodeX(final String code) throws Exception {}

	/**
	 * A text field that calls the enclosing control's setCodeX with its text whenever focus is
	 * transferred away.
	 */
	class InnerTextField extends SwgTextField {
		public InnerTextField() throws Exception {
			super();
		}

		// フォーカス移動時に入力コードを setCodeX へ渡す
		@Override
		public void transferFocus() {
			// An exception from setCodeX is only logged, so focus still moves on at the super
			// call.
			try {
				KswgAbstractMasterControl.this.setCodeX(getText());
			} catch(Exception ex) {
				BcLogUtil.error(ex);
			}
			super.transferFocus();
		}
	}
}
