/*
 * Lists custom queries in a table and, through a blocking show, returns the query whose row was
 * last selected when Select is pressed, or null otherwise. The rows come from XdtsCustomSqlStub
 * through XdtsCustomSqlTableModel wrapped in an FxTableRowList. The inner table view records each
 * newly selected row index into nextRowId, and actionPerformed uses that index to read the same
 * list the table shows.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.stub.XdtsCustomSqlStub;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * カスタムSQL選択パネル
 * 
 */
public class XdtsCustomSqlSelectPane extends FxDecoratePane
{
	/**
	 * Its list is filled in setComponent; a table row index maps directly to a list index.
	 */
	XdtsCustomSqlTableModel customSqlTableModel = new XdtsCustomSqlTableModel();
	
	/** 「選択」ボタン */
	Button selectButton;
	
	/** 「閉じる」ボタン */
	Button closeButton;
	
	/** テーブルビュー */
	InnerTableView tableView = new InnerTableView<>();
	
	/** 次行番号 */
	Number nextRowId;
	
	/** 選択値 */
	XdtsCustomSql selectedValue;
	
	/** ステージ */
	public Stage stage = new FxStage();
	
	/**
	 * ＜PRE＞
	 * コンストラクタ
	 * ＜/PRE＞
	 * 
	 * @throws Exception
	 */
	public XdtsCustomSqlSelectPane()
	throws Exception
	{
		// The buttons are created before setComponent so they exist when the layout is built.
		selectButton = createButton( BcWords.getInstance().select );
		closeButton = createButton( BcWords.getInstance().close );
		setComponent();
	}
	
	/**
	 * コンポーネントを構築する。
	 * @throws Exception
	 */
	protected void setComponent()
	throws Exception
	{
		// The list is loaded once, at construction, and is not refreshed by later show calls.
		customSqlTableModel.customSqlList = XdtsCustomSqlStub.getInstance().getCustomSqlList( -1 );
		FxTableRowList tableRowList = new FxTableRowList( customSqlTableModel );
		
		// Replaces the view made at field initialisation with a fresh one that gets the columns
		// and rows.
		tableView = new InnerTableView<>();
		BcTableColumnModel tableColumnModel = XdtsUtil.createCustomQueryTableColumnModel();
		
		FxTableUtil.createColumn( tableColumnModel, tableView, null );
		tableView.setItems( tableRowList );
		
		setCenter( tableView );
		
		FxUtil.defaultInitialize( this );
	}
	
	/**
	 * ＜PRE＞
	 * ボタン操作を処理する。
	 * ＜/PRE＞
	 * 
	 * @param ev アクションイベント
	 * @exception Exception
	 */
	@Override
	public void actionPerformed( ActionEvent ev )
	throws Exception
	{
		super.actionPerformed( ev );
		
		if ( ev.getSource() == selectButton )
		{
			// nextRowId stays null until a row selection changes; in that case selectedValue stays
			// null and show returns null.
			if ( nextRowId != null )
			{
				// For example, a last selected row of 2 picks the third query in the list.
				selectedValue = customSqlTableModel.customSqlList.get( nextRowId.intValue() );
			}
			close();
		}
		else if ( ev.getSource() == closeButton )
		{
			close();
		}
	}
	
	/**
	 * 閉じる。
	 */
	public void close()
	{
		stage.close();
	}
	
	/**
	 * 指定の親ウィンドウを設定して、表示する。
	 * 
	 * @param ownerWindow 親ウィンドウ
	 * @return 選択されたカスタム問合せ
	 * @exception Exception 処理例外が発生した
	 */
	public XdtsCustomSql show( Window ownerWindow )
	throws Exception
	{
		// Cleared so that closing without a choice returns null instead of an earlier pick.
		selectedValue = null;
		
		if ( ownerWindow != null )
		{
			stage.initModality( Modality.WINDOW_MODAL );
			stage.initOwner( ownerWindow );
		}
		stage.setOnShown( new EventHandler<WindowEvent>()
		{
			@Override
			public void handle( WindowEvent ev )
			{
			}
		});
		FxScene scene = new FxScene( this );
		
		stage.setScene( scene );
		stage.setWidth( 800.0D );
		stage.setHeight( 600.0D );
		stage.setResizable( true );
		
		String title = SqlWords.getInstance().sql;
		stage.setTitle( title );
		
		// Blocks until close() closes the stage, then returns whatever selectedValue holds.
		stage.showAndWait();
		
		return selectedValue;
	}
	
	/**
	 * ＜PRE＞
	 * テーブルビュー リスト
	 * ＜/PRE＞
	 */
	class InnerTableView<S> extends FxTableView<S>
	{
		/**
		 * ＜PRE＞
		 * コンストラクタ
		 * ＜/PRE＞
		 * 
		 * @exception Exception 処理例外が発生した
		 */
		public InnerTableView()
		throws Exception
		{
		}
		
		/**
		 * 行選択の変化イベント
		 * 
		 * @param tableView テーブルビュー リスト
		 * @param rowIdList 行番号 リスト
		 * @param prevRowId 前行番号
		 * @param nextRowId 次行番号
		 * @exception Exception 処理例外が発生した
		 */
		@Override
		public void rowSelectionChanged( FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId )
		throws Exception
		{
			super.rowSelectionChanged( this, rowIdList, prevRowId, nextRowId );
			
			// The qualified this is needed because the parameter nextRowId hides the outer field.
			XdtsCustomSqlSelectPane.this.nextRowId = nextRowId;
		}
	}
}
