package ext.module.xdts.fx;

import ext.module.xdts.model.XdtsCustomSql;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * テーブルモデル カスタム問合せ
 * 
 */
class XdtsCustomSqlTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -1461911263506042742L;
	
	/** 問合せ リスト */
	public List<XdtsCustomSql> customSqlList;
	
	/**
	 * コンストラクタ
	 * 
	 * @exception Exception 処理例外が発生した
	 */
	public XdtsCustomSqlTableModel()
	throws Exception
	{
	}
	
	/**
	 * 列数を取得します。
	 * 
	 * @return 列数
	 */
	@Override
	public int getColumnCount()
	{
		// Must match the switch below: 0 name, 1 SQL, 2 note, 3 time added.
		return 4;
	}
	
	/**
	 * 列クラスを取得します。
	 * 
	 * @param columnId 列番号
	 * @return 列クラス
	 */
	@Override
	public Class<?> getColumnClass( int columnId )
	{
		return Object.class;
	}
	
	/**
	 * 行数を取得します。
	 * 
	 * @return 行数
	 */
	@Override
	public int getRowCount()
	{
		// customSqlList must be set before the table reads the model. A null list throws here.
		return customSqlList.size();
	}
	
	/**
	 * 値を取得します。
	 * 
	 * @param rowId 行番号
	 * @param columnId 列番号
	 * @return 値
	 */
	@Override
	public Object getValueAt( int rowId, int columnId )
	{
		XdtsCustomSql customSql = customSqlList.get( rowId );
		
		Object value = null;
		
		switch ( columnId )
		{
			case 0:
				value = customSql.name;
				break;
				
			case 1:
				value = customSql.sql;
				break;
				
			case 2:
				value = customSql.note;
				break;
				
			case 3:
				value = customSql.getAddTimestamp();
				break;
				
			// Column indexes outside 0 to 3 give null.
			default:
		}
		
		return value;
	}
}
