/*
 * Lets the user pick a print service and edit per-form margins of a DcfPrintCondition in a modal
 * dialog. setData fills the combo box with the condition's service names. It also wraps the
 * condition's element list in a new IswgPrintConditionTableModel whose columns come from
 * createTableColumnModel, so margin edits land directly in the caller's elements. showAsDialog
 * should follow setData, since it reads the stored title, and it blocks until the dialog is
 * disposed. OK validates and stores the chosen service and sets completed before closing; Cancel
 * or the close box only closes, and table edits already made are not undone.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.html.common.HtmlBuilder;
import ext.lib.print.DcfPrintCondition;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 印刷条件編集パネル
 */
public class IswgPrintConditionPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = -7131223132589087730L;

	/**
	 * Holds the single label/combo row of the form layout.
	 */
	protected JPanel headerPanel = new JPanel();

	protected SwgComboBox printServiceComboBox = new SwgComboBox();

	/**
	 * Replaced by a new view on every setData call.
	 */
	protected SwgTableView tableView;

	protected JScrollPane tableScrollPane = new JScrollPane();

	/**
	 * The condition being edited; the table model writes margins into its elements and
	 * okButtonAction writes printServiceName.
	 */
	protected DcfPrintCondition printCondition;

	protected String title;

	BcInputValidator inputValidator = BcInputValidator.getInstance();

	/**
	 * Reset by showAsDialog and set true only after a successful OK, so the modal call can return
	 * it once the dialog is gone.
	 */
	protected boolean completed;

	/**
	 * Assigned by showAsDialog; close dereferences it, so close only works after the dialog has
	 * been shown.
	 */
	protected Window window;

	/**
	 * @throws Exception
	 */
	public IswgPrintConditionPanel() throws Exception {
		// Buttons are labelled before setComponent builds the form inside centerPanel.
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
	}

	/**
	 * setComponent
	 *
	 * @throws Exception
	 */
	protected void setComponent() throws Exception {
		// Header goes NORTH and the scroll pane CENTER, so the table takes all remaining height.
		centerPanel.setLayout(new BorderLayout());

		// ヘッダーパネル
		headerPanel.setPreferredSize(new Dimension(0, 40));
		// Preferred width 0 with height 40 lets BorderLayout stretch the header across while
		// keeping it one row high.
		centerPanel.add(headerPanel, BorderLayout.NORTH);
		SwgFormLayout formLayout = new SwgFormLayout();
		headerPanel.setLayout(formLayout);

		printServiceComboBox.setPreferredSize(new Dimension(380, 24));
		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().printService,
				SwingConstants.RIGHT),
				printServiceComboBox);
		// Each unit added here becomes a row with the label on the left and the component on the
		// right.
		formLayout.componentUnitList.add(controlUnit);

		// Stays empty until setData puts a table view into the viewport.
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		HtmlBuilder htmlBuilder = new HtmlBuilder();
		StringBuilder htmlStr = new StringBuilder();
		htmlStr.append(htmlBuilder.html_start(true));
		htmlStr.append(htmlBuilder.font_start(2));
		htmlStr.append(htmlBuilder.font_start("2", "#000080", null));
		htmlStr.append("<b>").append("予定番号").append("</b>").append(htmlBuilder.font_end()).append("です。").append("<br>");
		htmlStr.append("-2既に他の端末からこの番号が登録された場合は、再度登録を行ってください。");

		htmlStr.append(htmlBuilder.html_end());
	}

	/**
	 * setData
	 *
	 * @param printCondition
	 * @param printServiceEnabled
	 * @param title
	 * @throws Exception
	 */
	public void setData(DcfPrintCondition printCondition, boolean printServiceEnabled, String title) throws Exception {
		this.printCondition = printCondition;
		this.title = title;

		// プリンターサービス
		printServiceComboBox.removeAllItems();
		// The combo box was emptied just before this loop, so repeated setData calls do not pile
		// up names; items keep the list's order.
		for (int i = 0; i < printCondition.printServiceNameList.size(); i++) {
			String printServiceName = printCondition.printServiceNameList.get(i);
			printServiceComboBox.addItem(printServiceName);
		}
		// A disabled combo also turns off the non-null check in okButtonAction.
		printServiceComboBox.setEnabled(printServiceEnabled);

		// テーブル
		BcTableColumnModel tableColumnModel = createTableColumnModel();
		IswgPrintConditionTableModel tableModel = new IswgPrintConditionTableModel(tableColumnModel);
		// The list is assigned, not copied, so setValueAt edits the elements of the condition
		// passed in.
		tableModel.printConditionElementList = printCondition.conditionElemetList;
		tableView = new SwgTableView(tableModel, tableColumnModel);
		// Old viewport content is removed first so only the new table is shown.
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
	}

	/**
	 * 印刷条件テーブルの列モデルを作成する。
	 *
	 * @return
	 * @throws Exception
	 */
	public static BcTableColumnModel createTableColumnModel() throws Exception {
		// Column order must match the column ids used by IswgPrintConditionTableModel: 0 name, 1
		// left margin, 2 top margin, 3 tray, 4 note; only columns 1 and 2 are editable.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		// name
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = "帳票名";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		// marginPoint2D x
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// HTML header breaks the title into two centred lines, the unit on the second.
		mmdField.displayName = "<html><center>左余白<br>(mm)</center></html>";
		// Double matches the type setValueAt stores into marginPoint2D.
		mmdField.dataClass = Double.class;
		mmdField.decimalPosition = 0;
		mmdField.columnCount = 6;
		mmdField.decimalPosition = 1;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);

		// marginPoint2D y
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "<html><center>上余白<br>(mm)</center></html>";
		mmdField.dataClass = Double.class;
		mmdField.decimalPosition = 0;
		mmdField.columnCount = 8;
		mmdField.decimalPosition = 1;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);

		// trayラベル 「トレイ」という文字
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "トレイ";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		// Tray text is centred in its cell.
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		// 備考標準列
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().note;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	protected void okButtonAction() throws Exception {
		// The superclass runs first; validation then decides whether the dialog closes.
		super.okButtonAction();
		BcResult result = new BcResult();

		// The selection is written to the condition before validation, so it is kept even when the
		// check fails.
		printCondition.printServiceName = BcStringUtil.toString(printServiceComboBox.getSelectedItem());
		if (printServiceComboBox.isEnabled()) {
			inputValidator.notNullable(printCondition.printServiceName, BcWords.getInstance().printService, result.getErrorList());
		}

		// On error the warning is shown and the method returns, leaving the dialog open and
		// completed false.
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
			JOptionPane.showMessageDialog(this, message, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Set before close so showAsDialog, which resumes after dispose, returns true.
		completed = true;
		close();
	}

	/**
	 * cancelButtonAction
	 *
	 * @throws Exception
	 */
	protected void cancelButtonAction() throws Exception {
		// completed is left false, so showAsDialog reports the dialog as not completed.
		super.cancelButtonAction();
		close();
	}

	/**
	 * close
	 */
	public void close() {
		// Disposing the modal dialog makes setVisible in showAsDialog return.
		window.dispose();
	}

	/**
	 * この画面をダイアログ表示する。
	 *
	 * @param ownerCompo
	 *
	 * @throws Exception
	 */
	public boolean showAsDialog(Component ownerCompo) throws Exception {
		// Cleared for each showing so a previous OK does not leak into this call.
		completed = false;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;

		// ウィンドウを閉じる方法を設定
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// With closing set to do nothing, this listener sends the close box through
		// cancelButtonAction, so it acts like Cancel; exceptions are logged, not thrown.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		dialog.setContentPane(this);
		// Modal, so setVisible below blocks until close disposes the window.
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// Title comes from setData and is null if setData was not called.
		dialog.setTitle(title);

		// Sizes the dialog to 800 by 400 and centres it.
		SwgUtil.setCenter(window, 800.0, 400.0);

		window.setVisible(true);
		// Read only after the modal dialog has been disposed.
		return completed;
	}
}
