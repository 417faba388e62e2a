/*
 * A JTable that installs its own header, renderer and editor for every column class, takes
 * per-column editability from BcTableColumn, and sorts a BcTableModel when a header is clicked.
 * Header clicks reach headerClicked through the mouse listener, which passes any exception to the
 * shared exception handler instead of letting it escape the event thread. Each click sorts by that
 * single column and then flips the column's ascending flag, so successive clicks alternate
 * direction.
 */
package ext.lib.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブルコントロールクラス
 * BcTableModel と BcTableColumnModel を表示する JTable のラッパークラスとして扱う
 */
public class SwgTableView extends JTable implements Serializable {
	private static final long serialVersionUID = -2817734460936410237L;

	/**
	 * ヘッダーのクリックで並べ替える
	 */
	protected MouseAdapter headerMouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				headerClicked(ev);
			} catch (Exception ex) {
				SwgUtil.getExceptionHandler().handleException(ex, SwgTableView.this);
			}
		}
	};

//##### コンストラクタ ##########################################################
	/**
	 * テーブルコントロールクラスコンストラクタ
	 * BcTableModel の場合は、そのテーブルカラムモデルを使う
	 * @param tableModel		テーブルモデル
	 */
	public SwgTableView(TableModel tableModel) throws Exception {
		// For other models the column model passed on is null, and JTable then builds a default
		// column model from the table model.
		this(tableModel, toTableColumnModel(tableModel));
	}

	/**
	 * テーブルコントロールクラスコンストラクタ
	 * @param tableModel		テーブルモデル
	 * @param tableColumnModel	テーブルカラムモデル
	 */
	public SwgTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
		init();
	}

	private static TableColumnModel toTableColumnModel(TableModel tableModel) {
		if (tableModel instanceof BcTableModel) {
			return ((BcTableModel) tableModel).getTableColumnModel();
		}
		return null;
	}

//##### 変数の初期化 ############################################################
	/** 各種コントロールの値・変数値初期化 */
	protected void init() throws Exception {
		// The header is built on the current column model, so it can only be created after the
		// super constructor has set that model.
		setTableHeader(new SwgTableHeader(getColumnModel()));
		getTableHeader().addMouseListener(headerMouseListener);

		setDefaultCellRenderer(new SwgTableCellRenderer());
		// Clearing the per-class editor map first makes the Object editor the fallback for every
		// column class, including the Number and Boolean editors JTable registers by default.
		defaultEditorsByColumnClass.clear();
		setDefaultEditor(Object.class, new SwgTableCellEditor());

		setRowHeight(SwgTableViewUtil.ROW_HEIGHT);
		setIntercellSpacing(SwgTableViewUtil.INTERCELL_SPACING);
	}

//##### getter / setter #########################################################
	/**
	 * 全ての列クラスに共通のセルレンダラーを設定する
	 * @param cellRenderer	セルレンダラー
	 */
	public void setDefaultCellRenderer(TableCellRenderer cellRenderer) {
		// Same clearing as for editors: without it, class-specific default renderers would win
		// over the common one.
		defaultRenderersByColumnClass.clear();
		setDefaultRenderer(Object.class, cellRenderer);
	}

	/**
	 * 行選択のリスナーを登録する
	 * @param listener	リスナー
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		getSelectionModel().addListSelectionListener(listener);
	}

	/** BcTableColumn の編集可否に従う */
	@Override
	public boolean isCellEditable(int rowId, int columnId) {
		// columnId is a view index and is looked up in the column model, not the table model.
		TableColumn tableColumn = getColumnModel().getColumn(columnId);
		if (tableColumn instanceof BcTableColumn) {
			return ((BcTableColumn) tableColumn).isEditable;
		}
		return super.isCellEditable(rowId, columnId);
	}

//##### 並べ替え ################################################################
	/**
	 * ヘッダーをクリックした列で並べ替える。クリックのたびに昇順・降順を切り替える
	 */
	protected void headerClicked(MouseEvent ev) throws Exception {
		if (!(getModel() instanceof BcTableModel)) {
			return;
		}
		// A click outside any column gives -1 and is ignored.
		int columnId = getTableHeader().columnAtPoint(ev.getPoint());
		if (columnId < 0) {
			return;
		}
		TableColumn tableColumn = getColumnModel().getColumn(columnId);
		if (!(tableColumn instanceof BcTableColumn)) {
			return;
		}
		BcTableColumn bcTableColumn = (BcTableColumn) tableColumn;
		// An open editor is stopped first so its edit is applied before the rows are reordered.
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		// Selection is cleared because the selected row indexes would point at different data
		// after sorting.
		clearSelection();

		List<BcTableColumn> sortColumnList = new ArrayList<BcTableColumn>();
		sortColumnList.add(bcTableColumn);
		BcTableUtil.sort((BcTableModel) getModel(), sortColumnList);

		// The flag is flipped after sorting, so the sort uses the current direction and the next
		// click uses the opposite one.
		bcTableColumn.ascending = !bcTableColumn.ascending;
	}
}
