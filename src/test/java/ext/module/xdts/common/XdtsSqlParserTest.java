/*
 * Feeds SELECT statements to the parser and checks the extraction condition it builds. Each select
 * context keeps templates for columns, FROM, WHERE and HAVING, plain GROUP BY and ORDER BY
 * strings, and limit and offset numbers; some AND terms in WHERE become input items. One test
 * changes an item and rebuilds the SQL through XdtsSqlCreator, and the last checks which
 * statements are refused.
 */
package ext.module.xdts.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.model.SqlWherecClauseSql;
import ext.libx.etc.model.EtcColumnCondition;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.sql.Types;

import net.sf.jsqlparser.JSQLParserException;

import org.junit.jupiter.api.Test;

/**
 * SQL → 抽出条件の規則と、抽出条件 → SQL (XdtsSqlCreator) への戻り。
 */
class XdtsSqlParserTest {

	/**
	 * JUnit creates a new test instance for each test method by default, so each test gets its own
	 * parser.
	 */
	XdtsSqlParser parser = new XdtsSqlParser();

	@Test
	void columnsAliasesGroupByOrderByAndLimit() throws Exception {
		XdtsExtractionCondition ec = parser.parse(
				"SELECT dept, COUNT(*) AS cnt, e.* FROM emp e GROUP BY dept HAVING COUNT(*) > 1 ORDER BY dept DESC LIMIT 10 OFFSET 5");
		XdtsSelectContext sc = ec.selectContextList.get(0);
		// The first select context has id 1, and select column order counts from 1, so e.*, the
		// third column, has order 3.
		assertEquals(1, sc.id);
		assertEquals("dept", sc.selectColumnList.get(0).tableColumnName.template);
		assertEquals("COUNT(*)", sc.selectColumnList.get(1).tableColumnName.template);
		assertEquals("cnt", sc.selectColumnList.get(1).alias);
		assertEquals("e.*", sc.selectColumnList.get(2).tableColumnName.template);
		assertEquals(3, sc.selectColumnList.get(2).order);
		assertEquals("emp e", sc.from.template);
		// Without a WHERE clause, the base template is null rather than an empty string.
		assertNull(sc.whereBase.template);
		assertEquals("dept", sc.groupBy);
		assertEquals("COUNT(*) > 1", sc.having.template);
		assertEquals("dept DESC", sc.orderBy);
		assertEquals(10, sc.rowLimit);
		assertEquals(5, sc.rowOffset);
	}

	@Test
	void whereAndTermsBecomeInputItemsOrTermsStay() throws Exception {
		XdtsExtractionCondition ec = parser.parse("SELECT * FROM emp WHERE name LIKE 'Ya%' AND age = 30"
				+ " AND (dept = 'a' OR dept = 'b') AND code = :code AND note LIKE ? AND id > 3");
		XdtsSelectContext sc = ec.selectContextList.get(0);
		// Of the six AND terms, name LIKE, age =, code = :code and note LIKE ? become the four
		// items. The OR group and id > 3 stay in whereBase, joined by AND in their original order.
		assertEquals("(dept = 'a' OR dept = 'b') AND id > 3", sc.whereBase.template);
		assertEquals(4, sc.controlContextList.size());

		XdtsControlContext name = sc.controlContextList.get(0);
		assertEquals(XdtsConstants.ContextType.General, name.contextType);
		assertEquals("name", name.tableColumnName);
		// 'Ya%' gives the default Ya with forward match and VARCHAR type; the literal 30 gives
		// NUMERIC with perfect match.
		assertEquals("Ya", name.defaultValue);
		assertEquals(SqlConstants.PatternMatch.forwardMatch, name.patternMatch);
		assertEquals(Types.VARCHAR, name.sqlTypeId);

		XdtsControlContext age = sc.controlContextList.get(1);
		assertEquals("30", age.defaultValue);
		assertEquals(Types.NUMERIC, age.sqlTypeId);
		assertEquals(SqlConstants.PatternMatch.perfectMatch, age.patternMatch);

		// パラメーターは値なしの入力項目（:名前 は項目名）
		assertEquals("code", sc.controlContextList.get(2).name);
		assertNull(sc.controlContextList.get(2).defaultValue);
		assertEquals(SqlConstants.PatternMatch.partialMatch, sc.controlContextList.get(3).patternMatch);
		// Display order counts from the type's start value, so the fourth item is start + 3.
		assertEquals(XdtsConstants.ContextType.General.displayOrderStart + 3, sc.controlContextList.get(3).displayOrder);
	}

	@Test
	void subSelectInFromIsPlaceholderAndSqlIsRebuilt() throws Exception {
		XdtsExtractionCondition ec = parser.parse(
				"SELECT t.name FROM (SELECT name, age FROM emp WHERE age = 30) t WHERE t.name LIKE '%a%' ORDER BY t.name");
		// The FROM subquery becomes a second select context. The outer FROM keeps a placeholder
		// built from the inner id, followed by the alias t.
		assertEquals(2, ec.selectContextList.size());
		XdtsSelectContext outer = ec.selectContextList.get(0);
		XdtsSelectContext inner = ec.selectContextList.get(1);
		assertEquals("(" + XdtsSqlParserUtil.toPlaceholderSubSelect(inner.id) + ") t", outer.from.template);
		assertEquals("emp", inner.from.template);

		// 入力項目の値を変えて SQL を作り直す（XdtsFxToConditionModel と同じ手順で age を 40 に）
		SqlContext sqlContext = SqlContextFactory.getSqlContext(SqlConstants.DatabaseProduct.H2);
		// The inner query gets a new where clause built from the age column condition with value
		// 40. The outer query gets an empty one, so its t.name LIKE item, taken out as an input
		// item, does not appear in the rebuilt SQL. ORDER BY is kept.
		inner.wherecClauseSql = new SqlWherecClauseSql();
		EtcColumnCondition columnCondition = new EtcColumnCondition();
		columnCondition.tableColumnName = inner.controlContextList.get(0).tableColumnName;
		columnCondition.sqlTypeId = inner.controlContextList.get(0).sqlTypeId;
		columnCondition.value = "40";
		EtcSqlConditionUtil.createWhereClause_L2(sqlContext, inner.wherecClauseSql, columnCondition);
		outer.wherecClauseSql = new SqlWherecClauseSql();
		String sql = new XdtsSqlCreator().createSelectString(sqlContext, ec, null);
		// Runs of whitespace are collapsed to single spaces before comparing, so only tokens and
		// their order count.
		assertEquals("SELECT t.name FROM (SELECT name, age FROM emp WHERE age=40) t ORDER BY t.name", sql.replaceAll("\\s+", " "));
	}

	@Test
	void unreadableSqlIsRefused() {
		// The misspelled keyword fails inside JSQLParser itself. DELETE is refused with a message
		// that mentions SELECT, and a UNION is refused as well.
		assertThrows(JSQLParserException.class, () -> parser.parse("SELEC name FROM emp"));
		Exception ex = assertThrows(Exception.class, () -> parser.parse("DELETE FROM emp"));
		assertTrue(ex.getMessage().contains("SELECT"));
		assertThrows(Exception.class, () -> parser.parse("SELECT a FROM x UNION SELECT b FROM y"));
	}
}
