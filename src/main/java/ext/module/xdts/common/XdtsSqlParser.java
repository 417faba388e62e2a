/*
 * Turns one SQL SELECT statement into an extraction condition that holds one select context per
 * query, starting with the main query. parse rejects anything that is not a single plain SELECT.
 * It numbers every plain SELECT found and then builds a context for the main query and for each
 * subquery reached through a FROM clause. createSelectContext copies each clause as text. In that
 * text a FROM subquery becomes a numbered placeholder, and simple equality or LIKE terms of the
 * WHERE clause become input items. The three visitor fields are shared between calls, and the
 * select-item visitor is pointed at the current column before each use.
 */
package ext.module.xdts.common;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.model.v0001.XdtsSelectElemet;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.JdbcNamedParameter;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.Limit;
import net.sf.jsqlparser.statement.select.Offset;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SubSelect;

/**
 * SELECT 文を解析して抽出条件（{@link XdtsExtractionCondition}）を作成します。
 *
 * <ul>
 * <li>主クエリーと FROM 句のサブクエリーを、それぞれ 1 つの {@link XdtsSelectContext} にする（先頭が主クエリー）。
 * FROM 句のサブクエリーは {@link XdtsSqlParserUtil#toPlaceholderSubSelect(int)} のプレースホルダーで表す。</li>
 * <li>SELECT 句のカラムとエイリアスは {@link MySelectItemVisitor} で取り出す。</li>
 * <li>WHERE 句を AND で区切り、「カラム = 値」「カラム LIKE 値」（値は文字列・数値のリテラルか、
 * ? や :名前 のパラメーター）を入力項目（{@link XdtsConstants.ContextType#General}）にする。
 * それ以外（OR の条件など）は WHERE 句の基本部分（whereBase）に残す。</li>
 * <li>GROUP BY、HAVING、ORDER BY は文字列で、LIMIT と OFFSET は件数で保持する。</li>
 * </ul>
 */
public class XdtsSqlParser extends BcLoggableObject {

	/**
	 * Collects the plain SELECTs of the statement in the order that sets their IDs.
	 */
	XdtsPlainSelectExtractor plainSelectExtractor = new XdtsPlainSelectExtractor();

	/**
	 * Shared across columns: its selectColumn field is reassigned before every accept, so it
	 * always writes into the column being built.
	 */
	MySelectItemVisitor selectItemVisitor = new MySelectItemVisitor();

	MyExpressionVisitor expressionVisitor = new MyExpressionVisitor();

	// --------------------------------------------------------------------------------

	/**
	 * SQL を解析して抽出条件を作成します。
	 *
	 * @param sql SELECT 文
	 * @return 抽出条件
	 * @throws Exception 構文エラー、または SELECT 文でない場合
	 */
	public XdtsExtractionCondition parse(String sql) throws Exception {
		// A syntax error surfaces here as the parser's own exception.
		Statement statement = CCJSqlParserUtil.parse(sql);
		if (!(statement instanceof Select)) {
			throw new Exception("SELECT文ではありません。");
		}
		Select select = (Select) statement;
		// A UNION or other set operation has a non-plain body and is refused before any extraction
		// starts.
		if (!(select.getSelectBody() instanceof PlainSelect)) {
			throw new Exception("UNION などの集合演算は抽出条件にできません。");
		}

		// The first element is taken to be the main query, which the seeding below depends on.
		List<PlainSelect> plainSelectList = plainSelectExtractor.extractPlainSelect(select);

		// IDは出現順（主クエリーが1）
		Map<PlainSelect, Integer> idMap = new HashMap<>();
		// IDs are 1-based positions, so the main query gets 1 and the next extracted SELECT gets
		// 2.
		for (int i = 0; i < plainSelectList.size(); i++) {
			idMap.put(plainSelectList.get(i), i + 1);
		}

		XdtsExtractionCondition extractionCondition = new XdtsExtractionCondition();
		List<PlainSelect> targetList = new ArrayList<>();
		// Only the main query is seeded, and createSelectContext appends each FROM subquery it
		// meets while the loop is running.
		targetList.add(plainSelectList.get(0));
		// A subquery is handled only if it sits later in the list than the query whose FROM clause
		// added it, because the loop checks targetList as it goes.
		for (PlainSelect plainSelect : plainSelectList) {
			if (!targetList.contains(plainSelect)) {
				// FROM 句のサブクエリー以外（結合の中など）はそのまま文字列で残っている
				continue;
			}
			XdtsSelectContext selectContext = createSelectContext(plainSelect, idMap, targetList);
			extractionCondition.selectContextList.add(selectContext);
		}
		return extractionCondition;
	}

	// --------------------------------------------------------------------------------

	protected XdtsSelectContext createSelectContext(PlainSelect plainSelect, Map<PlainSelect, Integer> idMap,
			List<PlainSelect> targetList) throws Exception {
		XdtsSelectContext selectContext = new XdtsSelectContext();
		selectContext.id = idMap.get(plainSelect);

		// SELECT句
		List<SelectItem> selectItemList = plainSelect.getSelectItems();
		for (int i = 0; i < selectItemList.size(); i++) {
			SelectItem selectItem = selectItemList.get(i);
			XdtsSelectColumn selectColumn = new XdtsSelectColumn();
			// The full text of the select item is stored first, before the visitor sees the item.
			selectColumn.tableColumnName = new XdtsSelectElemet(selectItem.toString());
			// Column order is 1-based and follows the SELECT list.
			selectColumn.order = i + 1;
			selectItemVisitor.selectColumn = selectColumn;
			selectItem.accept(selectItemVisitor);
			selectContext.selectColumnList.add(selectColumn);
		}

		// FROM句
		FromItem fromItem = plainSelect.getFromItem();
		// A query without FROM, such as SELECT 1, cannot become a context and aborts the whole
		// parse.
		if (fromItem == null) {
			throw new Exception("FROM句がありません。");
		}
		StringBuilder from = new StringBuilder();
		// Only a subquery whose body was numbered is replaced, so the placeholder ID always exists
		// in idMap.
		if (fromItem instanceof SubSelect && idMap.containsKey(((SubSelect) fromItem).getSelectBody())) {
			SubSelect subSelect = (SubSelect) fromItem;
			PlainSelect subPlainSelect = (PlainSelect) subSelect.getSelectBody();
			targetList.add(subPlainSelect);
			// For example, a subquery with ID 2 becomes "(${SUB_SELECT_2})", and its alias text is
			// appended right after the closing parenthesis.
			from.append("(").append(XdtsSqlParserUtil.toPlaceholderSubSelect(idMap.get(subPlainSelect))).append(")");
			if (subSelect.getAlias() != null) {
				from.append(subSelect.getAlias());
			}
		} else {
			from.append(fromItem);
		}
		if (plainSelect.getJoins() != null) {
			for (Join join : plainSelect.getJoins()) {
				// Comma joins are written as ", b" and other joins with a space, such as " LEFT
				// JOIN b ON ...", so the template reads like the original FROM.
				from.append(join.isSimple() ? ", " : " ").append(join);
			}
		}
		selectContext.from.template = from.toString();

		// WHERE句
		Expression where = plainSelect.getWhere();
		if (where != null) {
			where.accept(expressionVisitor);
			List<Expression> termList = new ArrayList<>();
			// Splitting only follows AND nodes, so a bracketed OR group stays as one term and ends
			// up in whereBase.
			splitAnd(where, termList);
			List<String> baseList = new ArrayList<>();
			for (Expression term : termList) {
				XdtsControlContext controlContext = createControlContext(term);
				if (controlContext == null) {
					baseList.add(term.toString());
				} else {
					// Only terms that became inputs are counted, so the first input gets
					// displayOrderStart and the second gets displayOrderStart + 1.
					controlContext.displayOrder = XdtsConstants.ContextType.General.displayOrderStart
							+ selectContext.controlContextList.size();
					selectContext.controlContextList.add(controlContext);
				}
			}
			// For WHERE a = 1 AND (b = 2 OR c = 3), a becomes an input and whereBase is "(b = 2 OR
			// c = 3)". If every term becomes an input, whereBase is an empty string.
			selectContext.whereBase.template = String.join(" AND ", baseList);
		}

		// GROUP BY句
		if (plainSelect.getGroupBy() != null) {
			selectContext.groupBy = join(plainSelect.getGroupBy().getGroupByExpressions());
		}

		// HAVING句
		if (plainSelect.getHaving() != null) {
			selectContext.having.template = plainSelect.getHaving().toString();
		}

		// ORDER BY句
		List<OrderByElement> orderByElementList = plainSelect.getOrderByElements();
		if (orderByElementList != null) {
			selectContext.orderBy = join(orderByElementList);
		}

		// LIMIT, OFFSET
		Limit limit = plainSelect.getLimit();
		if (limit != null) {
			// A row count that is not a plain integer literal, such as a parameter, gives -1. The
			// offset in the LIMIT form defaults to 0.
			selectContext.rowLimit = toLong(limit.getRowCount(), -1);
			selectContext.rowOffset = toLong(limit.getOffset(), 0);
		}
		Offset offset = plainSelect.getOffset();
		if (offset != null) {
			// A separate OFFSET clause is read after LIMIT, so it overrides any offset taken from
			// LIMIT.
			selectContext.rowOffset = offset.getOffset();
		}

		return selectContext;
	}

	/**
	 * AND で結ばれた条件を分解します（括弧の中は分解しない）。
	 */
	protected void splitAnd(Expression expression, List<Expression> termList) {
		if (expression instanceof AndExpression) {
			AndExpression andExpression = (AndExpression) expression;
			splitAnd(andExpression.getLeftExpression(), termList);
			splitAnd(andExpression.getRightExpression(), termList);
		} else {
			termList.add(expression);
		}
	}

	/**
	 * 「カラム = 値」「カラム LIKE 値」の条件から入力項目を作成します。
	 *
	 * @return 入力項目にできない条件の場合は null
	 */
	protected XdtsControlContext createControlContext(Expression term) throws Exception {
		Expression left, right;
		// Equality keeps perfectMatch. LIKE starts as partialMatch, and the pattern check below
		// refines it.
		SqlConstants.PatternMatch patternMatch = SqlConstants.PatternMatch.perfectMatch;
		if (term instanceof EqualsTo) {
			left = ((EqualsTo) term).getLeftExpression();
			right = ((EqualsTo) term).getRightExpression();
		} else if (term instanceof LikeExpression) {
			LikeExpression likeExpression = (LikeExpression) term;
			// NOT LIKE, case-insensitive LIKE and LIKE with ESCAPE cannot be expressed as a match
			// mode, so they stay in whereBase.
			if (likeExpression.isNot() || likeExpression.isCaseInsensitive() || likeExpression.getEscape() != null) {
				return null;
			}
			left = likeExpression.getLeftExpression();
			right = likeExpression.getRightExpression();
			patternMatch = SqlConstants.PatternMatch.partialMatch;
		} else {
			return null;
		}
		// The column must be on the left, so "1 = a" is not turned into an input.
		if (!(left instanceof Column)) {
			return null;
		}
		Column column = (Column) left;

		XdtsControlContext controlContext = new XdtsControlContext();
		controlContext.contextType = XdtsConstants.ContextType.General;
		controlContext.controlType = XdtsConstants.ControlType.Text;
		// A qualified column such as t.name gives "t.name" here, while itemName below is just
		// "name".
		controlContext.tableColumnName = column.getFullyQualifiedName();
		controlContext.name = controlContext.tableColumnName;
		controlContext.itemName = column.getColumnName();
		controlContext.isAnd = true;
		controlContext.patternMatch = patternMatch;
		// VARCHAR is the default type, and only a numeric equality changes it.
		controlContext.sqlTypeId = Types.VARCHAR;

		if (right instanceof StringValue) {
			String value = ((StringValue) right).getValue();
			if (term instanceof LikeExpression) {
				boolean forward = value.endsWith("%");
				boolean backward = value.startsWith("%");
				// For "%abc%", both flags are true and substring(1, 4) gives "abc". For a lone
				// "%", the max keeps the end at 1, so substring(1, 1) gives "" instead of
				// throwing.
				value = value.substring(backward ? 1 : 0, Math.max(backward ? 1 : 0, value.length() - (forward ? 1 : 0)));
				// A wildcard left in the middle, as in "a%b" or "a_b", cannot be expressed by one
				// match mode.
				if (value.contains("%") || value.contains("_")) {
					return null;
				}
				if (forward && backward) {
					controlContext.patternMatch = SqlConstants.PatternMatch.partialMatch;
				} else if (forward) {
					controlContext.patternMatch = SqlConstants.PatternMatch.forwardMatch;
				} else if (backward) {
					controlContext.patternMatch = SqlConstants.PatternMatch.backwardMatch;
				} else {
					controlContext.patternMatch = SqlConstants.PatternMatch.perfectMatch;
				}
			}
			// An equality string literal is stored unchanged as the default value.
			controlContext.defaultValue = value;
		} else if (term instanceof EqualsTo && isNumber(right)) {
			controlContext.sqlTypeId = Types.NUMERIC;
			controlContext.defaultValue = right.toString();
		} else if (right instanceof JdbcNamedParameter) {
			// パラメーター（:名前）は入力項目の名前にする
			controlContext.name = ((JdbcNamedParameter) right).getName();
		} else if (!(right instanceof JdbcParameter)) {
			// Any other right side, such as another column or a function, leaves the term in
			// whereBase.
			return null;
		}
		return controlContext;
	}

	// --------------------------------------------------------------------------------

	private static boolean isNumber(Expression expression) {
		// Only one leading sign is removed before the literal check.
		if (expression instanceof SignedExpression) {
			expression = ((SignedExpression) expression).getExpression();
		}
		return expression instanceof LongValue || expression instanceof DoubleValue;
	}

	private static long toLong(Expression expression, long defaultValue) {
		// Null or any non-integer expression gives the default value.
		if (expression instanceof LongValue) {
			return ((LongValue) expression).getValue();
		}
		return defaultValue;
	}

	/**
	 * Items are separated by ", ", and an empty list gives "".
	 */
	private static String join(List<?> list) {
		StringBuilder sb = new StringBuilder();
		for (Object object : list) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(object);
		}
		return sb.toString();
	}
}
