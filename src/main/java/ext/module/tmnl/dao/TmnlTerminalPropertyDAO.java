/*
 * Binds the generic int-keyed property DAO base to the tmnl_terminal_property table, whose rows
 * are keyed by terminal_id. TmnlTerminalDAO uses the shared instance to delete a terminal's
 * properties. That instance is built when the class loads, though the public constructor also
 * allows separate instances.
 */
package ext.module.tmnl.dao;

import ext.scf5.dao.ZScfAbstractIntPropertyDAO;

/**
 ************************************************************************************************************************
 *  TmnlTerminalPropertyDAO.java
 ************************************************************************************************************************
 */
public class TmnlTerminalPropertyDAO extends ZScfAbstractIntPropertyDAO {
	
	//==[フィールド]========================================================
	private static TmnlTerminalPropertyDAO instance = new TmnlTerminalPropertyDAO();
	
	//====[コンストラクタ]================================================
	public TmnlTerminalPropertyDAO() {
		//基底クラスで使用されるテーブル名、列名の指定
		super();
		// Table and column names are set after super(), so the base class's SQL uses them for
		// every instance.
		setTableName("tmnl_terminal_property");
		setDataIdColumnName("terminal_id");
	}

	//==[公開メソッド]======================================================
	public static TmnlTerminalPropertyDAO getInstance() {
		return instance;
	}
}
