/*
 * Toolbar shown beneath a table panel: a read-only row count, optional buttons that are each
 * created at most once on request, and a free area for caller controls. It receives the table-load
 * callbacks, and tableLoadStarted remembers the reporting task, which the refresh and cancel
 * buttons later reuse. Loading state flips refresh and cancel between enabled and disabled through
 * SwingUtilities.invokeLater, so the change runs on the event dispatch thread whatever thread
 * reports. The settings button opens a modal editor and, when it closes with a result, rearranges
 * the table view's columns.
 */
package ext.scf5.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.task.TskTaskManager;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf.util.ScfFileUtil;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.swg.HswgExportWizerd;
import ext.scf4.swg.HswgTableDisplayContextPanel;
import ext.scf4.swg.HswgTableDisplayUtil;
import ext.scf4.table.ScfDisplayContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * テーブルパネルのコントロールパネル
 * <p>
 * 件数表示、更新・中止・エクスポート・印刷・表示設定ボタンと、利用側が追加するコントロール(addControl3)を並べる。
 * テーブルロードタスクのイベントを受けて件数とボタンの状態を更新する。
 */
public class IswgTableControlPanel3 extends SwgPanel implements ScfTableLoadEventHandler {

	private static final long serialVersionUID = 2690174326532580733L;

	/**
	 * 対象のテーブルパネル
	 */
	protected IswgTablePanel tablePanel;

	/**
	 * 標準コントロール
	 */
	protected JPanel controlPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));

	/**
	 * 利用側が追加するコントロール
	 */
	protected JPanel controlPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));

	/**
	 * Shows the loaded row count; only loadedRowSizeChanged writes to it.
	 */
	protected SwgTextField rowCountField;

	protected SwgButton refreshButton;

	protected SwgButton cancelButton;

	protected SwgButton exportButton;

	protected SwgButton printButton;

	/**
	 * Null whenever the button is not shown; setDisplaySettingButton(false) resets it so a later
	 * call with true adds a fresh button.
	 */
	protected SwgButton displaySettingButton;

	/**
	 * 表示設定の元(読み込んだままの列の並び)
	 */
	protected ScfDisplayContext displayContextOrigin;

	/**
	 * 更新で再実行するリクエスト
	 */
	protected RmiRequest originalRequest;

	/**
	 * The last task that called tableLoadStarted; while it is null, refresh and cancel do nothing.
	 */
	protected ScfTableLoadTask tableLoadTask;

	/**
	 * Set from tableContext.tableName when columns arrive and used to name the export file; null
	 * until then.
	 */
	protected String title;

	public IswgTableControlPanel3(IswgTablePanel tablePanel) throws Exception {
		this.tablePanel = tablePanel;

		setLayout(new BorderLayout());
		// The standard buttons keep their preferred width on the left, and caller controls take
		// the remaining width.
		add(controlPanel1, BorderLayout.WEST);
		add(controlPanel3, BorderLayout.CENTER);

		rowCountField = new SwgTextField();
		rowCountField.setEditable(false);
		rowCountField.setColumns(10);
		controlPanel1.add(rowCountField);
	}

	/**
	 * Every button shares the panel's actionListener, so actionPerformed2 tells them apart by
	 * event source; buttons are appended in call order.
	 */
	protected SwgButton addButton(String toolTip, String iconName) throws Exception {
		SwgButton button = new SwgButton(new ImageIcon(AwtImageHelper.getImage_icon(iconName)));
		button.setToolTipText(toolTip);
		button.addActionListener(actionListener);
		controlPanel1.add(button);
		controlPanel1.revalidate();
		return button;
	}

	public void setRefreshButton() throws Exception {
		// The null check keeps repeated calls from adding a second button; the same pattern holds
		// for the other setters.
		if (refreshButton == null) {
			refreshButton = addButton(BcWords.getInstance().refresh, "refresh_64x64.png");
		}
	}

	public void setCancelButton() throws Exception {
		if (cancelButton == null) {
			cancelButton = addButton(BcWords.getInstance().cancel, "sign_forbidden_64x64.png");
			// Starts disabled; only setLoading(true) enables it.
			cancelButton.setEnabled(false);
		}
	}

	public void setExportButton() throws Exception {
		if (exportButton == null) {
			exportButton = addButton(BcWords.getInstance().export, "export_64x64.png");
		}
	}

	public void setPrintButton() throws Exception {
		if (printButton == null) {
			printButton = addButton(BcWords.getInstance().print, "printer_64x64.png");
		}
	}

	public void setDisplaySettingButton(boolean disp) throws Exception {
		if (disp) {
			if (displaySettingButton == null) {
				displaySettingButton = addButton(BcWords.getInstance().configuration, "gear_64x64.png");
			}
		} else {
			if (displaySettingButton != null) {
				// Removing the button and nulling the field keeps actionPerformed2 from matching a
				// button that is no longer shown.
				controlPanel1.remove(displaySettingButton);
				controlPanel1.revalidate();
				displaySettingButton = null;
			}
		}
	}

	public void setOriginalRequest(RmiRequest originalRequest) throws Exception {
		this.originalRequest = originalRequest;
	}

	/**
	 * 利用側のコントロールを追加する
	 */
	public void addControl3(Component component) throws Exception {
		controlPanel3.add(component);
		controlPanel3.revalidate();
	}

	/**
	 * 利用側のコントロールを一括で有効・無効にする
	 */
	public void setControlEnabled3(boolean enabled) throws Exception {
		for (Component component : controlPanel3.getComponents()) {
			component.setEnabled(enabled);
		}
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Base handling runs first for every event, before the source is matched against the
		// buttons.
		super.actionPerformed2(ev);

		if (ev.getSource() == refreshButton) {
			refreshButtonAction();
		} else if (ev.getSource() == cancelButton) {
			if (tableLoadTask != null) {
				tableLoadTask.cancel(this);
			}
		} else if (ev.getSource() == exportButton) {
			exportButtonAction();
		} else if (ev.getSource() == printButton) {
			printButtonAction();
		} else if (ev.getSource() == displaySettingButton) {
			displaySettingButtonAction();
		}
	}

	/**
	 * 元のリクエストで読み込み直す
	 */
	protected void refreshButtonAction() throws Exception {
		// Refresh needs both a task from an earlier load and a stored request to repeat.
		if (tableLoadTask == null || originalRequest == null) {
			return;
		}
		// init is called before the new request is set and the task restarted; the stored
		// originalRequest is passed through BcCloneUtil.createClone on each refresh rather than
		// handed over directly.
		tableLoadTask.init();
		tableLoadTask.setRequest(BcCloneUtil.createClone(originalRequest));
		TskTaskManager.getInstance().startTask(tableLoadTask);
	}

	protected void exportButtonAction() throws Exception {
		if (tablePanel.getTableModel() == null) {
			return;
		}
		HswgExportWizerd exportWizerd = new HswgExportWizerd();
		exportWizerd.setData(tablePanel.getTableModel(), tablePanel.getTableModel().getTableColumnModel());
		// The file path is built from title, the table name received with the columns.
		exportWizerd.setDestFile(new File(ScfFileUtil.createFilePath(title)));
		exportWizerd.start(this);
	}

	protected void printButtonAction() throws Exception {
		if (tablePanel.getTableModel() == null) {
			return;
		}
		BcTableContext tableContext = tablePanel.getTableContext();

		// Printing uses a fixed general-table template, and the generated book opens in a preview
		// titled with the table context's title.
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");
		DcmcSimpleDocumentGenerator documentGenerator = new DcmcSimpleDocumentGenerator();
		documentGenerator.setTemplatePage(templatePage);

		DcfBook dcfBook = documentGenerator.doGenerate(tablePanel.getTableModel(),
				tablePanel.getTableModel().getTableColumnModel(), tableContext,
				DcmnClientModule.getInstance().getReplaceProperties());

		IswgDocumentViewer.printPreview_v1(dcfBook, tableContext.title);
	}

	/**
	 * 表示設定画面を開き、決定された設定をテーブルビューに反映する
	 */
	protected void displaySettingButtonAction() throws Exception {
		if (tablePanel.getTableView() == null) {
			return;
		}
		// APPLICATION_MODAL makes setVisible(true) block until the dialog is hidden or disposed,
		// so the code after it runs only once the editor has closed.
		final JDialog dialog = new JDialog(SwgUtil.getWindow(this), BcWords.getInstance().configuration,
				Dialog.ModalityType.APPLICATION_MODAL);

		// close is overridden to dispose this dialog directly instead of searching for a window
		// ancestor.
		HswgTableDisplayContextPanel displayContextPanel = new HswgTableDisplayContextPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public void close() {
				dialog.dispose();
			}
		};
		// The settings file is chosen by the table context title.
		displayContextPanel.setTargetData(tablePanel.getTableModel().getTableColumnModel(),
				tablePanel.getTableContext().title, displayContextOrigin);

		dialog.getContentPane().add(displayContextPanel, BorderLayout.CENTER);
		dialog.setSize(560, 680);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);

		// displayContext2 is set only by OK, so cancel or closing the window leaves the view
		// unchanged.
		if (displayContextPanel.displayContext2 != null) {
			HswgTableDisplayUtil.applyDisplayContext(tablePanel.getTableView(), displayContextPanel.displayContext2);
		}
	}

	/**
	 * 読み込み中はボタンを切り替える
	 */
	protected void setLoading(final boolean loading) {
		// The null checks cover buttons that were never added.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (refreshButton != null) {
					refreshButton.setEnabled(!loading);
				}
				if (cancelButton != null) {
					cancelButton.setEnabled(loading);
				}
			}
		});
	}

	//
	// ScfTableLoadEventHandler implement
	//
	@Override
	public void tableLoadStarted(ScfTableLoadTask task) throws Exception {
		// Kept so the cancel and refresh buttons can reach this task later.
		this.tableLoadTask = task;
		setLoading(true);
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask task, List<BcTableColumn> columnList, int skipRowCnt,
			BcTableContext tableContext) throws Exception {
		if (tableContext != null) {
			// A null context leaves the previous title in place.
			this.title = tableContext.tableName;
		}
	}

	@Override
	public void rowListReceived(ScfTableLoadTask task, List<List> rowList) throws Exception {
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask task, boolean canceled) throws Exception {
		// Each end path (finished, canceled, error) re-enables refresh and disables cancel.
		setLoading(false);
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask task, int rowCount, int loadedRowCount) throws Exception {
		// Only loadedRowCount is shown; rowCount is ignored.
		final String str = BcNumberUtil.toString(loadedRowCount) + " 件";
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				rowCountField.setText(str);
			}
		});
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask task, Object result) throws Exception {
	}

	@Override
	public void cancelStarted(ScfTableLoadTask task, Object hId) throws Exception {
	}

	@Override
	public void canceled(ScfTableLoadTask task) throws Exception {
		setLoading(false);
	}

	@Override
	public void tableLoadError(ScfTableLoadTask task, Throwable ex) {
		setLoading(false);
	}

}
