/*
 * Holds one language's name: the language code plus a 40-column text field placed at the top of
 * the border pane, cleared by setting null text.
 */
package ext.module.xsod.fx;

import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;

/**
 * 1言語分の名称の入力ペイン（商品・カテゴリの編集画面で言語ごとに並べる）。
 */
public class XsodMerchandiseNamePane extends FxBorderPane {

	/** 言語コード（ISO 639-1） */
	public String langCode;

	/** 名称 */
	public FxTextField merchandiseNameField = new FxTextField();

	public XsodMerchandiseNamePane(String langCode) throws Exception {
		this.langCode = langCode;

		merchandiseNameField.setPrefColumnCount(40);
		setTop(merchandiseNameField);
	}

	/**
	 * 入力をクリアする。
	 */
	public void clearField() throws Exception {
		merchandiseNameField.setText(null);
	}
}
