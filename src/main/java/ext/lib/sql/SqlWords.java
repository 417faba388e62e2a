/*
 * Holds the display terms for SQL screens as public string fields, shared through one instance
 * from getInstance. Field initializers set the English text first. The constructor then calls
 * localeChanged with the default locale, and setJapanese replaces part of the fields, rebuilding
 * compound terms from their parts. Several terms combine BcWords terms with earlier fields here.
 */
package ext.lib.sql;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcWords;

import java.io.Serializable;
import java.util.Locale;

/**
 SQL依存の用語
 */
public class SqlWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 8853036407113894149L;
	/**
	 * Created eagerly when the class loads, and the private constructor stops other code from
	 * making more.
	 */
	private static SqlWords instance = new SqlWords();
	private SqlWords() {
		try {
			// Runs after all field initializers, so the English defaults exist before any locale
			// text replaces them. A failure goes to the shared exception handler, and the instance
			// is still used.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static SqlWords getInstance() {
		return instance;
	}
	public String datasource = "Datasource";
	public String driver = "Driver";
	public String executeQuery = "Execute Query";
	public String fromClause = "FROM Clause";
	public String jdbcUrl = "JDBC URL";
	public String key = "Key";
	public String orderByClause = "ORDER BY Clause";
	public String query = "Query";
	public String sql = "SQL";
	public String index = "Index";
	/**
	 * Initializers run in declaration order, so sql must stay above this line. This gives
	 * "'INSERT' SQL", and generateInsertQuery becomes "Generate 'INSERT' SQL".
	 */
	public String insertSql = "'INSERT' " + sql;
	public String instance_ = "Instance";
	public String jdbcDriver = "JDBC Driver";
	public String sql_TRUNCATE = "TRUNCATE";
	public String sql_DROP_TABLE = "DROP TABLE";
	public String sql_DROP_VIEW = "DROP VIEW";
	public String product = "Product";
	public String productName = product + " " + BcWords.getInstance().name;
	public String schema = "Schema";
	public String columnDefine = BcWords.getInstance().column + " " + BcWords.getInstance().define;
	public String generate = "Generate";
	public String updateSql = "UPDATE " + sql;

	public String generateInsertQuery =  generate + " " + insertSql;
	public String createTableSql = "'CREATE TABLE' " + sql;
	public String generateCreateTableSql = generate + " " + createTableSql;
	public String dataView = "Data View";

	public String whereClause = "WHERE Clause";
	public String sort = "Sort";
	public String sortColumn = sort + " " + BcWords.getInstance().column;

	public String TABLE = "TABLE";
	public String commit = "Commit";
	public String ordinalPosition = "Ordinal Position";
	public String jdbcType = "JDBC Type";


	//VIEW
	public String VIEW = "VIEW";
	
	@Override
	public void setJapanese() throws Exception {
		datasource = "データソース";
		driver = "ドライバ";
		executeQuery = "クエリ実行";
		fromClause = "FROM句";
		jdbcDriver = "JDBCドライバ";
		orderByClause = "ORDER BY句";
		query = "クエリ";
		instance_ = "インスタンス";
		product = "製品";
		productName = product + BcWords.getInstance().name;
		schema = "スキーマ";
		columnDefine = BcWords.getInstance().column + BcWords.getInstance().define;
		updateSql = "更新SQL";
		generateInsertQuery = "INSERT クエリ生成";
		generateCreateTableSql = "CREATE TABLE クエリ生成";
		dataView = "データビュー";
		sql = "SQL";
		whereClause = "WHERE句";
		sort = "ソート";
		sortColumn = sort + BcWords.getInstance().column;
		commit = "コミット";
		ordinalPosition = "順序";
		jdbcType = "JDBC型";
	}

}
