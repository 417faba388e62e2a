/*
 * Checks SqlUtil's SQL text helpers and their use against an embedded H2 database. Covered are
 * splitting scripts into statements while ignoring semicolons inside quotes and comments, reading
 * table names and aliases from select items, and building GROUP BY count queries. Updates, queries
 * and WHERE fragments then run on a file database in a temporary folder. A script also goes
 * through an SqlExecutor whose convertQuery substitutes the table name, and the Oracle statement
 * is checked to drop the alias keyword AS.
 */
package ext.lib.sql;

import static org.junit.jupiter.api.Assertions.*;

import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.model.SqlSelectSql;

import java.io.StringReader;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SQL文の分割・項目の解析・GROUP BY 問合せの作成と、組込みH2での実行.
 */
class SqlUtilTest {

	@Test
	void splitSentenceKeepsSemicolonsInQuotesAndCommentsAndDropsCommentOnlySentences() {
		// Semicolons sit in a quoted literal, after a doubled quote, in a line comment, in a
		// double-quoted identifier and in a block comment; only the two that end statements split.
		String sql = "INSERT INTO t VALUES ('a;b', 'it''s;');\n"
				+ "-- c;d\nSELECT \"x;y\" FROM t /* e;f */;\n"
				+ " -- only a comment\n";
		// A comment before a statement stays part of it, while a sentence made only of a comment
		// is dropped.
		assertEquals(Arrays.asList(
				"INSERT INTO t VALUES ('a;b', 'it''s;')",
				"-- c;d\nSELECT \"x;y\" FROM t /* e;f */"),
				SqlUtil.splitSentence(sql));
		// Input of nothing but separators and whitespace gives an empty list, not empty strings.
		assertTrue(SqlUtil.splitSentence(" ;\n; ").isEmpty());
	}

	@Test
	void toStatementListSkipsLeadingAndTrailingLineComments() throws Exception {
		// validateSql は件数で単文か判定する: 末尾の注釈を文と数えない
		assertEquals(Arrays.asList("SELECT 1", "SELECT 2"),
				SqlUtil.toStatementList("-- head\nSELECT 1;\n  SELECT 2; -- tail\n"));
		assertTrue(SqlUtil.toStatementList("-- nothing\n").isEmpty());
	}

	@Test
	void selectItemTableNameAndAlias() {
		assertEquals("t", SqlUtil.extractTableName("t.name AS n"));
		assertEquals("e", SqlUtil.extractTableName("COUNT(e.id)"));
		// A column without a qualifier gives null.
		assertNull(SqlUtil.extractTableName("id"));

		assertEquals("n", SqlUtil.choiceAlias("t.name AS n"));
		assertEquals("nm", SqlUtil.choiceAlias("t.name nm"));
		// With no alias the item itself is returned, trimmed.
		assertEquals("t.name", SqlUtil.choiceAlias(" t.name "));
	}

	@Test
	void groupByQueryCountsValuesMostFrequentFirst() {
		// The third argument false asks for descending count order, which puts the most frequent
		// values first; 10 becomes the row limit.
		SqlSelectSql selectSql = SqlUtil.createGroupByQuery("item", Arrays.asList("color"), false, 10);
		assertEquals(Arrays.asList("color", "COUNT(*)"), selectSql.getSelectColumnList());
		assertEquals(Arrays.asList("color"), selectSql.getGroupByColumnList());
		assertEquals("item", selectSql.getFromClause());
		assertEquals(Arrays.asList("COUNT(*)"), selectSql.getOrderByList());
		assertTrue(selectSql.isDesc());
		assertEquals(10, selectSql.rowLimit);
		// true flips the order to ascending.
		assertFalse(SqlUtil.createGroupByQuery("item", Arrays.asList("color"), true, 10).isDesc());
	}

	@Test
	void executeAndExecuteUpdateOnEmbeddedH2(@TempDir Path dir) throws Exception {
		Driver driver = SqlUtil.createDriver("org.h2.Driver");
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "sa");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), "");
		// Driver.connect returns null for a URL the driver does not accept; SqlUtil.connect must
		// turn that into SQLException.
		assertThrows(SQLException.class, () -> SqlUtil.connect(driver, "jdbc:unknown:x", props));

		// The database file lives in the temporary folder, so each run starts empty.
		try (Connection dbCon = SqlUtil.connect(driver, "jdbc:h2:" + dir.resolve("db"), props)) {
			assertEquals("H2", dbCon.getMetaData().getDatabaseProductName());
			assertEquals(SqlConstants.DatabaseProduct.H2.productName, dbCon.getMetaData().getDatabaseProductName());

			assertEquals(0, SqlUtil.executeUpdate(dbCon, "CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20))"));
			// The two-row insert reports 2, and the doubled quote stores a single apostrophe.
			assertEquals(2, SqlUtil.executeUpdate(dbCon, "INSERT INTO item VALUES (1, 'O''Neil'), (2, 'b')"));

			// 更新は件数、検索は行の一覧
			assertEquals(1, SqlUtil.execute(dbCon, "UPDATE item SET name = 'c' WHERE id = 2"));
			Object rows = SqlUtil.execute(dbCon, "SELECT id, name FROM item ORDER BY id");
			// Rows come back as lists of column values in select order, with INTEGER as Integer.
			assertEquals(Arrays.asList(Arrays.asList(1, "O'Neil"), Arrays.asList(2, "c")), rows);

			// toWhere の条件をそのまま実行できる
			String where = "SELECT id FROM item WHERE name" + SqlUtil.toWhere("=", "O'Neil", Types.VARCHAR)
					+ " AND id" + SqlUtil.toWhere("<=", 1, Types.INTEGER);
			// toWhere quotes and escapes the string and leaves the integer bare, so name O'Neil
			// with id ≤ 1 selects only row 1.
			assertEquals(Arrays.asList(Arrays.asList(1)), SqlUtil.execute(dbCon, where));
			// For null with = the fragment is IS NULL, since = NULL never matches in SQL.
			assertEquals(" IS NULL", SqlUtil.toWhere("=", null, Types.VARCHAR));

			assertThrows(SQLException.class, () -> SqlUtil.executeUpdate(dbCon, "INSERT INTO item VALUES (1, 'dup')"));
			List<?> count = (List<?>) SqlUtil.execute(dbCon, "SELECT COUNT(*) FROM item");
			// The duplicate key failed without adding a row, so the count is still 2; H2 returns
			// COUNT(*) as a Long.
			assertEquals(Arrays.asList(2L), count.get(0));

			// スクリプトの注釈の $TABLE_NAME は、ほかの指定と並んでいても読まれる
			SqlExecutor executor = new SqlExecutor() {
				@Override
				public String convertQuery(String query, Map<String, String> paramMap) {
					// Replaces the parameter name in the query with the value read from the
					// script's header comment.
					return query.replace(PARAM_tableName, paramMap.get(PARAM_tableName));
				}
			};
			SqlConnection sqlCon = new SqlConnection(dbCon, SqlContextFactory.getSqlContext(dbCon));
			// The header sets TABLE_NAME beside a quoted value that contains a comma; a count of 2
			// shows the name still resolved to item.
			ResultSet rs = executor.executeQuery(sqlCon, sqlCon.getSqlContext(),
					new StringReader("-- $TABLE_NAME=item, note=\"a, b\"\nSELECT COUNT(*) FROM $TABLE_NAME"));
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
	}

	@Test
	void oracleStatementDropsTheAliasAsButKeepsCastsAndLiterals() throws Exception {
		// Only convertSql is called, so the constructor gets nulls.
		SqlStatement_Oracle stmt = new SqlStatement_Oracle(null, null, null);
		// AS inside CAST and inside the literal stay; only the alias keyword before column and
		// table aliases goes.
		assertEquals("SELECT CAST(a.n AS VARCHAR2(10)) n FROM item a WHERE a.name = 'X AS Y'",
				stmt.convertSql("SELECT CAST(a.n AS VARCHAR2(10)) AS n FROM item AS a WHERE a.name = 'X AS Y'"));
	}
}
