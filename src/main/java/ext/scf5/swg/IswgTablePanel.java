/*
 * Content panel with a table view in a scroll pane and an IswgTableControlPanel3 at the bottom.
 * The model and context are simply held values. createTableView builds a view over the current
 * model and connects selection, mouse (body and header) and column-move events to empty hook
 * methods that subclasses override; setTableView then displays that view. Exceptions from the
 * selection and mouse hooks go to handleException instead of escaping into Swing, while
 * columnMoved declares none.
 */
package ext.scf5.swg;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.scf4.swg.HswgContentPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * テーブルパネル
 * <p>
 * テーブルビュー(スクロールペイン入り)を内容部に、コントロールパネル(件数・エクスポート・印刷ボタン)を下部に置く。
 * テーブルビューのイベントは tableSelectionChanged / tableMouseClicked / tableMouseReleased / columnMoved で受ける。
 */
public class IswgTablePanel extends HswgContentPanel {

	private static final long serialVersionUID = -5035624407913716362L;

	/**
	 * 印刷ボタンを表示する(全テーブルパネル共通)
	 */
	public static boolean printButtonEnabled = true;

	/**
	 * コントロールパネル
	 */
	protected IswgTableControlPanel3 tableControlPanel;

	private BcTableModel tableModel;

	private SwgTableView tableView;

	private BcTableContext tableContext;

	/**
	 * テーブルビューのマウスイベント(ヘッダを含む)
	 */
	protected MouseAdapter tableMouseListener = new MouseAdapter() {
		// The same adapter is registered on the table and on its header, so ev.getSource() tells
		// which one was clicked.
		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				tableMouseClicked(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}

		@Override
		public void mouseReleased(MouseEvent ev) {
			try {
				tableMouseReleased(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * 行選択のイベント
	 */
	protected ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent ev) {
			try {
				tableSelectionChanged(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * 列の移動のイベント
	 */
	protected TableColumnModelListener tableColumnModelListener = new TableColumnModelListener() {
		// Only column moves are forwarded; the other column model events are ignored.
		@Override
		public void columnMoved(TableColumnModelEvent ev) {
			// Moves made in code, such as moveColumn in applyDisplayContext, reach this hook as
			// well as moves made by dragging.
			IswgTablePanel.this.columnMoved(ev);
		}

		@Override
		public void columnAdded(TableColumnModelEvent ev) {
		}

		@Override
		public void columnRemoved(TableColumnModelEvent ev) {
		}

		@Override
		public void columnMarginChanged(ChangeEvent ev) {
		}

		@Override
		public void columnSelectionChanged(ListSelectionEvent ev) {
		}
	};

	public IswgTablePanel() throws Exception {
		// createControlPanel is overridable and runs from this constructor, before any subclass
		// constructor body or field initializer.
		tableControlPanel = createControlPanel();
		add(tableControlPanel, BorderLayout.SOUTH);
	}

	/**
	 * コントロールパネルを作成する
	 */
	public IswgTableControlPanel3 createControlPanel() throws Exception {
		IswgTableControlPanel3 tableControlPanel = new IswgTableControlPanel3(this);
		tableControlPanel.setExportButton();
		if (printButtonEnabled) {
			tableControlPanel.setPrintButton();
		}
		return tableControlPanel;
	}

	/**
	 * テーブルビューを作成する(テーブルモデル設定後に呼ぶ)
	 */
	public SwgTableView createTableView() throws Exception {
		// Reads getTableModel(), so setTableModel must come first; the listeners are attached only
		// to views built here, so a view built elsewhere triggers none of the hooks.
		SwgTableView tableView = new SwgTableView(getTableModel());
		tableView.addListSelectionListener(tableSelectionListener);
		tableView.addMouseListener(tableMouseListener);
		tableView.getTableHeader().addMouseListener(tableMouseListener);
		tableView.getColumnModel().addColumnModelListener(tableColumnModelListener);
		return tableView;
	}

	public SwgTableView getTableView() {
		return tableView;
	}

	/**
	 * テーブルビューを設定し、スクロールペインに入れて内容部に表示する
	 */
	public void setTableView(SwgTableView tableView) throws Exception {
		this.tableView = tableView;
		// Each call wraps the view in a new scroll pane and hands it to setMainContent.
		JScrollPane scrollPane = new JScrollPane(tableView);
		setMainContent(scrollPane);
	}

	public BcTableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(BcTableModel tableModel) throws Exception {
		// Only stores the model; an existing view is not rebuilt.
		this.tableModel = tableModel;
	}

	public BcTableContext getTableContext() {
		return tableContext;
	}

	public void setTableContext(BcTableContext tableContext) throws Exception {
		this.tableContext = tableContext;
	}

	/**
	 * 行選択の変更
	 */
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
	}

	/**
	 * テーブル(ヘッダを含む)のマウスクリック
	 */
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
	}

	/**
	 * テーブル(ヘッダを含む)のマウスリリース
	 */
	protected void tableMouseReleased(MouseEvent ev) throws Exception {
	}

	/**
	 * 列の移動
	 */
	public void columnMoved(TableColumnModelEvent ev) {
	}

}
