/*
 * One step of the import wizard owned by ImptImportPanel. It holds a single checkbox, selected by
 * default, that decides whether exported values are wrapped in quotation marks. Navigation goes
 * through pa.setPanel with the target step's class name, and cancel is handed to the owner.
 */
package ext.module.impt.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;

import javax.swing.JCheckBox;

public class ImptE6ExchangeGeneralOptionPanel extends SwgDecoratePanel implements SwgWizerdStep {

	/** Serial */
	private static final long serialVersionUID = 6671125057153931713L;

	/* 引用符付加 */
	protected JCheckBox quotationEnabledCheckBox = new JCheckBox();

	/**
	 * Owning wizard; it holds the shared options and switches between step panels.
	 */
	protected ImptImportPanel pa;

	/**
	 * インスタンスを生成します。
	 * 
	 * @throws Exception 例外
	 */
	public ImptE6ExchangeGeneralOptionPanel(ImptImportPanel pa) throws Exception {
		this.pa = pa;
		setBorderSize(64, 48, 0, 0);
		setPreviousButton(BcWords.getInstance().previous_arrow);
		setNextButton(BcWords.getInstance().next_arrow);
		setCancelButton(BcWords.getInstance().cancel);
		String msg = "データエクスチェンジに関する一般オプションを設定して下さい。";
		setDescription(msg, -1);
		quotationEnabledCheckBox.setSelected(true);// 初期設定
		setComponent();
		// 「次へ」ボタンを押した際に、値をpaのオプションに反映する
		// 「前へ」ボタンを押した際には、値をpaのオプションに反映しない
	}

	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowDiff(this.getFont());
		int c1x = 0;
		int ly = rowHeight;
		quotationEnabledCheckBox.setText("引用符を付加");
		SwgUtil.setLocation(centerPanel, quotationEnabledCheckBox, c1x, ly, -1.0, rowHeight);
		ly = ly + rowHeight + rowGap;
	}
	
	protected void setOption() {
		
	}
	

	@Override
	protected void previousButtonAction() {
		pa.setPanel(ImptImportMappingPanel.class.getName());
	}

	@Override
	protected void nextButtonAction() {
		// ImptE6ExchangeThread reads pa.quotationEnabled, so it sees the value from the last time
		// Next was pressed.
		pa.quotationEnabled = quotationEnabledCheckBox.isSelected();
		pa.setPanel(ImptImportFinalConfirmPanel.class.getName());
	}

	@Override
	protected void cancelButtonAction() {
		pa.cancelButtonAction();
	}

	@Override
	public void preShow() throws Exception {
	}

	@Override
	public void shown() throws Exception {
	}

	@Override
	public void exit() throws Exception {
	}

}
