/*
 * Wraps an SWT Table in a JFace TableViewer that fills a parent composite, and supplies inner
 * content, label, editing and sorting helpers that treat each row element as a List of cell values
 * indexed by column. setParentComposite must run before any method that touches table or
 * tableViewer (getRowCount, setColumnSorter, setCellModifier), because both fields stay null until
 * then. Sorting goes through MyViewerSorter, which compares the values at one column index of two
 * row lists; setColumnSorter and TableSortListener install it when a column header is clicked.
 * setColumnWidth derives an SWT column width from a Swing column's field metadata and header text.
 */
package ext.lib.swt;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcCompareUtil;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * SwtTable .
 */
public class SwtTable implements KeyListener, SelectionListener {
	protected BcTableModel tableModel;
	/**
	 * Created eagerly, so getTableColumnModel never returns null, even before any widget exists.
	 */
	protected BcTableColumnModel tableColumnModel = new BcTableColumnModel();
	/**
	 * Created eagerly, so getTableSupplement never returns null.
	 */
	protected BcTableContext tableContext = new BcTableContext();

	protected Composite swtParentComposite; // 親
	
	protected Table table; // SWTテーブル

	// tableViewerはtableModelと組み合わせるためのViewer
	protected TableViewer tableViewer; 
		
	protected Color swtOddRowColor ; // 奇数列の背景色
	protected Color swtEvenRowColor; // 偶数列の背景色

	/**
	 * A system colour is owned by the Display, unlike the two row colours above, which this class
	 * allocates itself with new Color.
	 */
	protected Color swtSelectionRowColor; // 選択時の背景色
	
	// Column Provider
	protected SwtColumnLabelProvider swtColumnLabelProvider; 
	protected EditingSupport swtEditingSupport; // EditingSupport
	
	protected TableEditor swtTtableEditor;
	 
	public SwtTable() throws Exception
	{
		// Only the colours are prepared here; no widget exists until setParentComposite is called.
		commonInitialize();
	}

	protected void commonInitialize() throws Exception
	{
		// Both row colours are allocated on the default Display: odd rows get white (255,255,255),
		// even rows a light grey (240,240,240).
		swtOddRowColor = new Color(Display.getDefault(),255,255,255);
		swtEvenRowColor = new Color(Display.getDefault(),240,240,240);
		swtSelectionRowColor  = Display.getDefault().getSystemColor(SWT.COLOR_CYAN );
	}
	
	/**
	 * 親Compositeを設定する.
	 * <br>
	 * この中でTableViewerを生成する.
	 * @param parentComposite 親Composite
	 */
	public void setParentComposite(Composite parentComposite) throws Exception
	{
		this.swtParentComposite = parentComposite;
		
		// FULL_SELECTION makes a click highlight the whole row rather than only the first cell.
		tableViewer = new TableViewer(parentComposite, SWT.FULL_SELECTION);
		
		table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setBackground(new Color(Display.getDefault(), 220, 220,220 )); // バックグラウンド

		GridLayout gridLayout;
		// A one-column GridLayout with zero margins replaces any layout the parent already had, so
		// the table is the parent's only laid-out child and sits flush to its edges.
		gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		parentComposite.setLayout(gridLayout);


		// tableを配置
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// FILL_BOTH lets the table grow with the parent both horizontally and vertically.
		gridData.horizontalSpan = 1;
		getTable().setLayoutData(gridData);

		table.layout();
		
	}
	
	/**
	 * 表モデルを取得する.
	 * @return 表モデル
	 */
	public BcTableModel getTableModel() 
	{
		return tableModel;
	}
	
	/**
	 * 表列モデルを取得する.
	 * @return 表列モデル
	 */
	public BcTableColumnModel getTableColumnModel() 
	{
		return tableColumnModel;
	}
	
	/**
	 * 表補助情報を取得する.
	 * @return 表補助情報
	 */
	public BcTableContext getTableSupplement() 
	{
		return tableContext;
	}
	
	/**
	 * SWTテーブルを取得する.
	 * @return SWTテーブル
	 */
	public Table getTable() 
	{
		return table;
	}

	/**
	 * TableViewerを取得する.
	 * @return TableViewer
	 */
	public TableViewer getTableViewer() 
	{
		return tableViewer;
	}

	/**
	 * 行数を取得する.
	 * @return 行数
	 */
	public int getRowCount()
	{
		// Counts the items currently in the SWT widget, not the rows of tableModel; table is null
		// until setParentComposite has run.
		return table.getItemCount();
	}

	public CellLabelProvider createColumnLabelProvider(int columnIndex)
	{
		// Each column needs its own provider instance, because the column index it reads from the
		// row list is stored in the provider.
		SwtCellLabelProvider cellLabelProvider = new SwtCellLabelProvider();
		cellLabelProvider.setColumnIndex(columnIndex);
		return cellLabelProvider;
	}

	
	/**
	 * EditingSupportを取得する.
	 * @return EditingSupport
	 */
	public EditingSupport getEditingSupport() 
	{
		return swtEditingSupport;		
	}

	
	/**
	 * 奇数列の背景色を取得する.
	 * @return 背景色
	 */
	public Color getOddRowColor()
	{
		return swtOddRowColor; 
	}

	/**
	 * 偶数列の背景色を取得する.
	 * @return 背景色
	 */
	public Color getEvenRowColor()
	{
		return swtEvenRowColor;  
	}

	
	/**
	 * キーを押した際のイベント処理をする.
	 * <br>
	 * @param ev {@link KeyEvent}
	 */
	public void keyPressed(KeyEvent ev) 
	{
	}

	/**
	 * キーを離した際のイベント処理をする.
	 * <br>
	 * @param ev {@link KeyEvent}
	 */
	public void keyReleased(KeyEvent ev) 
	{
	}

	@Override
	public void widgetSelected(SelectionEvent ev)
	{
		// Only logs the source; no selection state is kept.
		BcLogUtil.debug("SwtTable:widgetSelected:ev.getSource()="+ev.getSource());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent ev) 
	{
	}
	
	/**
	 * 列を選択(クリック)すると、列のソートをするようにイベントリスナーをセットする.
	 * <br>
	 * この処理をするタイミングは、TableModelやModelが設定してあることが条件となる。
	 * @throws Exception
	 */
	public void setColumnSorter() throws Exception 
	{
		// Listeners go only on columns that exist at call time, so columns must be created first;
		// a column added later gets no sort listener.
		for(int i = 0; i < table.getColumnCount(); i++) 
		{
		  final TableColumn tableColumn = table.getColumn(i);
		  tableColumn.addListener(SWT.Selection, new Listener()
		  {
		    public void handleEvent(Event event) 
		    {
		    	// The listener is registered on the column itself, so event.widget is always the
		    	// clicked TableColumn.
		    	TableColumn clickedColumn = (TableColumn) event.widget;
		        Table swtTable = clickedColumn.getParent();
		        // A new ascending sorter (desc false) is built on every click, so repeated clicks
		        // on the same column keep ascending order and the arrow stays UP.
		        tableViewer.setSorter(new MyViewerSorter(swtTable.indexOf(clickedColumn), false));
		        swtTable.setSortColumn(clickedColumn);
		        swtTable.setSortDirection(SWT.UP);
		    }
		  });
		}
	}

	
	/**
	 * 内容のコンテントプロバイダー.
	 */
	class TableContentProvider implements IStructuredContentProvider 
	{
	    public Object[] getElements(Object inputElement) 
	    {
	    	BcLogUtil.debug("TableContentProvider:getElements():inputElement="+inputElement);
	    	// Only a BcTableModel input yields rows; its row list becomes the viewer's elements,
	    	// one List of cell values per row. Any other input returns null, and a null input
	    	// throws on getClass.
	    	if (BcTableModel.class.isAssignableFrom(inputElement.getClass())) 
	    	{
		    	BcTableModel tableModel = (BcTableModel)inputElement;

		    	BcLogUtil.debug("TableContentProvider:getElements():tableModel.getRowCount()="+tableModel.getRowCount());

		    	return tableModel.getRowList().toArray();
	    	}
	    	else {
		    	return null;
	    	}

	    }

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	
	/**
	 * 内容のラベルプロバイダー.
	 */
	class TableLabelProvider implements ITableLabelProvider, ITableColorProvider 
	{

		@Override
		public Image getColumnImage(Object element, int columnIndex) 
		{
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) 
		{
			// The row element is a List of cell values; a columnIndex past the end of the list
			// throws IndexOutOfBoundsException.
			List rowValueList = (List)element;
			Object o = rowValueList.get(columnIndex);
			if (o != null) {
				return o.toString();
			}
			else {
				// A null cell value gives null text rather than the string "null".
				return null;
			}
		}

		@Override
		public void addListener(ILabelProviderListener listener) 
		{
		}

		@Override
		public void dispose() 
		{
			BcLogUtil.debug("TableLabelProvider:dispose():");
		}

		@Override
		public boolean isLabelProperty(Object element, String property) 
		{
	        return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) 
		{
		}

		@Override
		public Color getBackground(Object element, int columnIndex) 
		{
			BcLogUtil.debug("TableLabelProvider:getBackground():element="+element.getClass());
			// The colour alternates by column index: column 0 gets the grey even colour, column 1
			// the white odd colour, column 2 grey again.
			if (columnIndex%2==0) {
				return swtEvenRowColor;
			}
			else {
				return swtOddRowColor;
			}
	    }
		
		@Override
	    public Color getForeground(Object element, int columnIndex) {
	    return Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE);
	    }
	}
	
	/**
	 * カラムのラベルプロバイダー.
	 */
	class SwtColumnLabelProvider extends ColumnLabelProvider  
	{
		/**
		 * Stays -1 until setColumnIndex is called.
		 */
		protected int columnIndex = -1;
		public SwtColumnLabelProvider()
		{
		}
		
		public void setColumnIndex(int columnIndex)
		{
			BcLogUtil.debug("ColumnLabelProvider.setColumnIndex():columnIndex="+columnIndex);
			this.columnIndex = columnIndex;
		}
		
		
		@Override
        public Color getBackground(Object element) 
        {
			BcLogUtil.debug("ColumnLabelProvider.getBackground():element="+element);
	        return null;
        }

		@Override
        public Font getFont(Object element) 
        {
			BcLogUtil.debug("ColumnLabelProvider.getFont():element="+element);
	        return null;
        }

		@Override
        public Color getForeground(Object element) 
        {
			BcLogUtil.debug("ColumnLabelProvider.getForeground():element="+element);
	        return null;
        }

		@Override
        public Image getImage(Object element) 
        {	
			BcLogUtil.debug("ColumnLabelProvider.getImage():element="+element);
	        return null;
        }

		@Override
        public String getText(Object element) 
        {
			BcLogUtil.debug("ColumnLabelProvider.update():element="+element);
	        return "aa";
        }

		@Override
	    public void update(ViewerCell viewerCell) 
	    {
			BcLogUtil.debug("ColumnLabelProvider.update():viewerCell="+viewerCell);
		}
	}

	/**
	 * カラムのラベルプロバイダー.
	 */
	class SwtCellLabelProvider extends CellLabelProvider 
	{

		/**
		 * Stays -1 until setColumnIndex is called; update with -1 would call get(-1) and throw.
		 */
		protected int columnIndex = -1;

		public SwtCellLabelProvider()
		{
		}

		public void setColumnIndex(int columnIndex)
		{
			this.columnIndex = columnIndex;
		}

		@Override
	    public void update(ViewerCell viewerCell) 
	    {
			// row
			List rowValueList = (List)viewerCell.getElement();
			// column
			Object obj = rowValueList.get(columnIndex);
			// A null value skips setText, so the cell keeps whatever text it already held.
			if (obj != null) 
			{
				viewerCell.setText(obj.toString());
			}

	    }
	}
	
	/***
	 * EditingSupport.
	 */
	class SwtEditingSupport extends EditingSupport
	{
		public SwtEditingSupport(TableViewer swtTableViewer)
		{
			super(swtTableViewer);
		}

		@Override
		protected boolean canEdit(Object element) 
		{
			BcLogUtil.debug("EditingSupport.canEdit():element="+element.getClass());
			// Every element is reported as editable.
			return true;
		}

		@Override
		protected CellEditor getCellEditor(Object element) 
		{
			BcLogUtil.debug("EditingSupport.getCellEditor():element="+element.getClass());
			return null;
		}

		@Override
		protected Object getValue(Object element) 
		{
			BcLogUtil.debug("EditingSupport.getValue():element="+element.getClass());
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) 
		{
			BcLogUtil.debug("EditingSupport.setValue():element="+element.getClass() + " value="+value);
		} 
	}

	class MyViewerSorter extends ViewerSorter 
	{

		/**
		 * Position of the value to compare inside each row List.
		 */
		protected int columnIndex;
		protected boolean desc;

		public MyViewerSorter(int columnIndex, boolean desc) 
		{
			this.columnIndex = columnIndex;
			this.desc = desc;
		}
		
        @Override
        public int compare(Viewer viewer, Object obj1, Object obj2) {
        	// The sign from BcCompareUtil is negated when desc is set: if it returns a negative
        	// value for cells 3 and 7, desc turns it positive and the row holding 7 sorts first.
        	int result = BcCompareUtil.compare(((List)obj1).get(columnIndex), ((List)obj2).get(columnIndex));
        	return desc ? -result : result;
	    }

	}

	/**
	 * 列のソートができるようにするListener.
	 */
	public class TableSortListener extends SelectionAdapter 
	{

		protected TableViewer swtTableViewer; 
		
		/**
		 * Starts true, so the first click builds a sorter with desc set; the flag then flips on
		 * every click, whichever column was clicked.
		 */
		protected boolean desc = true;

		public TableSortListener(TableViewer swtTableViewer) 
		{
			this.swtTableViewer = swtTableViewer;
		}

		public void widgetSelected(SelectionEvent ev) 
		{
			TableColumn tbColumn = (TableColumn) ev.widget;                        
			Table swtTable = tbColumn.getParent();

		int columnIndex = swtTable.indexOf(tbColumn);

			// Trace: first click sorts with desc true and sets the arrow UP, second click sorts
			// with desc false and sets it DOWN, third click repeats the first.
			if (desc == true)	{

				swtTableViewer.setSorter(new MyViewerSorter(columnIndex, desc));
				desc = false;
	         	swtTable.setSortColumn(tbColumn);
	            swtTable.setSortDirection(SWT.UP);
	            
			}
			else {

				swtTableViewer.setSorter(new MyViewerSorter(columnIndex, desc));
				desc = true;
	         	swtTable.setSortColumn(tbColumn);
	            swtTable.setSortDirection(SWT.DOWN);
		    	}
	}
	
	}

	/**
     * Cell Modifier.
     *
     */
	public class TestCellModifier implements ICellModifier 
	{

		protected TableViewer swtTableViewer;
		protected String[] evaluationItems_;
		
		public TestCellModifier() 
		{
		}
		
		public TestCellModifier(TableViewer swtTableViewer, String[] evaluationItems) 
		{
			this.swtTableViewer = swtTableViewer;
			this.evaluationItems_ = evaluationItems;
		}

		@Override
		public boolean canModify(Object element, String property) 
		{
			BcLogUtil.debug("ICellModifier.getValue():canModify="+element.getClass() + " property="+property);
			// Every element and property is reported as modifiable.
			return true;
		}

		@Override
		public Object getValue(Object element, String property) 
		{
			BcLogUtil.debug("ICellModifier.getValue():element="+element.getClass() + " property="+property);
			return null;
		}

		@Override
		public void modify(Object element, String property, Object value) {
			BcLogUtil.debug("ICellModifier.modify():element="+element.getClass() + " property="+property + " value="+value);
		}		
	}


	/**
	 * CellModifierをセットする.
	 */
	public void setCellModifier()
	{
		BcLogUtil.debug("SwtTable.setCellModifier()");
		// A new modifier replaces any previous one on the viewer each time this is called.
		TestCellModifier swtCellModifier = new TestCellModifier(tableViewer, null);
		tableViewer.setCellModifier(swtCellModifier);
	}

	/**
	 * 列の幅を設定する.
	 * @param swtTableColumn SWTのTableColumn
	 * @param swingTableColumn SwingのTableColumn
	 */
	public void setColumnWidth(TableColumn swtTableColumn, javax.swing.table.TableColumn swingTableColumn)
	{
		// Stays 0 when the column is a plain Swing column or its field's columnCount is negative.
		double mmdWidth = 0;
		
		// mmdField
		if (BcTableColumn.class.isAssignableFrom(swingTableColumn.getClass()))
		{
			BcTableColumn bcTableColumn = (BcTableColumn)swingTableColumn; 
			MmdField mmdField = bcTableColumn.getMmdField();
			if (mmdField.columnCount >= 0 )
			{
				// Ten pixels per unit of columnCount: a count of 8 gives 80.
				mmdWidth = mmdField.columnCount * 10;
			}
		}

		// Header Value
		double headerWidth = 0;
		if (swingTableColumn.getHeaderValue() != null
			&& String.class.isAssignableFrom(swingTableColumn.getHeaderValue().getClass()) )
		{
			// Ten pixels per header character plus 20: a header of 4 characters gives 60.
			headerWidth =  swingTableColumn.getHeaderValue().toString().length() * 10 + 20 ;
		}
		// The wider of the two estimates wins: with 80 from the field and 60 from the header, the
		// column gets 80.
		double columnWidth = Math.max(mmdWidth, headerWidth);
		// The cast drops any fraction; with both estimates 0 the width becomes 0.
		swtTableColumn.setWidth( (int)columnWidth);
	}
	
	
}
