/*
 * Checks how SqlContextFactory picks a dialect and how each dialect writes paging and
 * pattern-match SQL. One test opens an H2 file database in the temporary folder and lets the
 * factory pick the H2 context from the live connection. It then creates a table from an MmdModel,
 * inserts ten rows and runs a paged select built by buildSelectSql. The other tests get contexts
 * by DatabaseProduct and compare generated text, and a proxy connection reporting an unknown
 * product checks that the factory refuses it.
 */
package ext.lib.sql.context;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants.DatabaseProduct;
import ext.lib.sql.SqlConstants.PatternMatch;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.model.SqlSelectSql;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 方言の選択(SqlContextFactory)、ページングとパターンマッチのSQL、H2での実行。
 */
class SqlContextTest {

	/**
	 * JUnit supplies a fresh temporary folder per test for the database file.
	 */
	@TempDir
	Path dir;

	@Test
	void h2DialectFromLiveConnectionRunsPagedSelect() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:" + dir.resolve("test"))) {
			SqlContext sqlContext = SqlContextFactory.getSqlContext(con);
			assertInstanceOf(SqlContext_H2.class, sqlContext);
			assertEquals(DatabaseProduct.H2, sqlContext.getDatabaseProduct());

			SqlConnection sqlCon = new SqlConnection(con, sqlContext);
			MmdModel mmdModel = new MmdModel();
			mmdModel.tableName = "item";
			MmdField mmdField = new MmdField();
			mmdField.columnName = "id";
			mmdField.sqlTypeId = Types.INTEGER;
			mmdModel.addField(mmdField);
			// The model declares one INTEGER column id in table item.
			sqlContext.createTable(sqlCon, mmdModel, sqlContext.getLogger());
			// H2 2.x の表の種類は "BASE TABLE"、名前は大文字
			assertTrue(sqlContext.existTable(sqlCon, "item"));
			assertEquals(List.of("ITEM"), sqlContext.getTableNameList(sqlCon));
			// 定義書のシート名・テーブル名はモデル名から取られる
			assertEquals("ITEM", sqlContext.createModelMetaData(sqlCon, "ITEM").modelName);
			// Ids 1 to 10 go in, so with limit 3 and offset 4 the page must hold 5, 6 and 7.
			for (int i = 1; i <= 10; i++) {
				SqlUtil.executeUpdate(sqlCon, "INSERT INTO item (id) VALUES (" + i + ")");
			}

			SqlSelectSql selectSql = new SqlSelectSql();
			selectSql.addSelectColumn("id");
			selectSql.setFromClause("item");
			selectSql.getOrderByList().add("id");
			selectSql.rowLimit = 3;
			selectSql.rowOffset = 4;
			String sql = sqlContext.buildSelectSql(selectSql);
			assertEquals("SELECT id FROM item ORDER BY id LIMIT 3 OFFSET 4", sql);
			List<Integer> ids = new ArrayList<Integer>();
			try (SqlResultSet rs = sqlCon.createStatement().executeQuery(sql)) {
				while (rs.next()) {
					ids.add(rs.getInt(1));
				}
			}
			assertEquals(List.of(5, 6, 7), ids);
			// getRowCount returns a long and counts all ten rows, regardless of paging.
			assertEquals(10L, sqlContext.getRowCount(sqlCon, "item"));
		}
	}

	@Test
	void pagingAndPatternMatchSqlPerDialect() throws Exception {
		SqlContext h2 = SqlContextFactory.getSqlContext(DatabaseProduct.H2);
		SqlContext postgres = SqlContextFactory.getSqlContext(DatabaseProduct.PostgreSQL);
		SqlContext mysql = SqlContextFactory.getSqlContext(DatabaseProduct.MySQL);
		// H2, PostgreSQL and MySQL share LIMIT/OFFSET syntax, and an offset of 0 leaves OFFSET
		// out.
		for (SqlContext sqlContext : List.of(h2, postgres, mysql)) {
			assertEquals("SELECT * FROM t LIMIT 10 OFFSET 20", sqlContext.setLimit("SELECT * FROM t", 10, 20));
			assertEquals("SELECT * FROM t LIMIT 10", sqlContext.setLimit("SELECT * FROM t", 10, 0));
			// forwardMatch adds % only at the end; perfectMatch with false gives <> and doubles
			// the apostrophe.
			assertEquals(" LIKE 'ab%'", sqlContext.toCondition_string(PatternMatch.forwardMatch, true, "ab"));
			assertEquals(" <> 'O''Neil'", sqlContext.toCondition_string(PatternMatch.perfectMatch, false, "O'Neil"));
		}
		// ワイルドカード文字のエスケープは PostgreSQL だけ二重
		assertEquals(" LIKE '%10\\%\\_%'", h2.toCondition_string(PatternMatch.partialMatch, true, "10%_"));
		// On MySQL, toKeyword yields the same positive partial-match text that H2 gives above.
		assertEquals(" LIKE '%10\\%\\_%'", mysql.toKeyword("10%_"));
		// Each \\\\ in the Java literal is two backslashes in the SQL, so PostgreSQL gets 10\\%\\_
		// where the others get 10\%\_.
		assertEquals(" NOT LIKE '%10\\\\%\\\\_%'", postgres.toCondition_string(PatternMatch.partialMatch, false, "10%_"));

		SqlContext sqlServer = SqlContextFactory.getSqlContext(DatabaseProduct.SQLServer);
		// Without an offset SQL Server uses TOP; OFFSET FETCH requires ORDER BY, so ORDER BY
		// (SELECT NULL) is added when there is no order.
		assertEquals("SELECT TOP 10 * FROM t", sqlServer.setLimit("SELECT * FROM t", 10, 0));
		assertEquals("SELECT * FROM t ORDER BY (SELECT NULL) OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY",
				sqlServer.setLimit("SELECT * FROM t", 10, 20));
	}

	@Test
	void postgresFixedLengthCharUpToItsMaximum() throws Exception {
		SqlContext postgres = SqlContextFactory.getSqlContext(DatabaseProduct.PostgreSQL);
		assertEquals("CHAR(10)", postgres.type_CHAR(10));
		// Lengths above CHAR_MAX fall back to TEXT.
		assertEquals("TEXT", postgres.type_CHAR(SqlContext_PostgreSQL.CHAR_MAX + 1));
	}

	@Test
	void patternMatchGivesEscapeClauseOnSqlServer() throws Exception {
		// SQL Server の LIKE には既定のエスケープ文字が無い
		SqlContext sqlServer = SqlContextFactory.getSqlContext(DatabaseProduct.SQLServer);
		// The % in the value is escaped with a backslash, and the ESCAPE clause names that
		// backslash.
		assertEquals(" LIKE '%10\\%%' ESCAPE '\\'", sqlServer.toKeyword("10%"));
	}

	@Test
	void unknownProductIsRejected() {
		// The metadata proxy answers only getDatabaseProductName and the connection proxy only
		// getMetaData; every other call returns null.
		DatabaseMetaData metaData = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class },
				(proxy, method, args) -> "getDatabaseProductName".equals(method.getName()) ? "FooDB" : null);
		Connection con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Connection.class },
				(proxy, method, args) -> "getMetaData".equals(method.getName()) ? metaData : null);
		SQLException ex = assertThrows(SQLException.class, () -> SqlContextFactory.getSqlContext(con));
		// The message names the unknown product.
		assertTrue(ex.getMessage().contains("FooDB"));
	}
}
