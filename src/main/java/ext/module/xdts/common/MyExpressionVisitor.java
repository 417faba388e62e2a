/*
 * Logs each JSqlParser expression node it is handed, at debug level, as part of a visitor walk.
 * Every override writes the node's SQL text through the shared logger field, and the AND and WHEN
 * overrides also log their parts. No override calls super or accepts a child, so for each type
 * covered here the adapter's default handling is replaced and the walk stops at that node. Passed
 * to the accept method of "a = 1 AND b = 2", it therefore logs that whole condition, with no
 * separate lines for either comparison.
 */
package ext.module.xdts.common;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;

import net.sf.jsqlparser.expression.AnalyticExpression;
import net.sf.jsqlparser.expression.AnyComparisonExpression;
import net.sf.jsqlparser.expression.ArrayConstructor;
import net.sf.jsqlparser.expression.ArrayExpression;
import net.sf.jsqlparser.expression.CaseExpression;
import net.sf.jsqlparser.expression.CastExpression;
import net.sf.jsqlparser.expression.CollateExpression;
import net.sf.jsqlparser.expression.ConnectByRootOperator;
import net.sf.jsqlparser.expression.DateTimeLiteralExpression;
import net.sf.jsqlparser.expression.DateValue;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.ExtractExpression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.HexValue;
import net.sf.jsqlparser.expression.IntervalExpression;
import net.sf.jsqlparser.expression.JdbcNamedParameter;
import net.sf.jsqlparser.expression.JdbcParameter;
import net.sf.jsqlparser.expression.JsonAggregateFunction;
import net.sf.jsqlparser.expression.JsonExpression;
import net.sf.jsqlparser.expression.JsonFunction;
import net.sf.jsqlparser.expression.KeepExpression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.MySQLGroupConcat;
import net.sf.jsqlparser.expression.NextValExpression;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.NumericBind;
import net.sf.jsqlparser.expression.OracleHierarchicalExpression;
import net.sf.jsqlparser.expression.OracleHint;
import net.sf.jsqlparser.expression.OracleNamedFunctionParameter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.RowConstructor;
import net.sf.jsqlparser.expression.RowGetExpression;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.TimeKeyExpression;
import net.sf.jsqlparser.expression.TimeValue;
import net.sf.jsqlparser.expression.TimestampValue;
import net.sf.jsqlparser.expression.TimezoneExpression;
import net.sf.jsqlparser.expression.UserVariable;
import net.sf.jsqlparser.expression.ValueListExpression;
import net.sf.jsqlparser.expression.VariableAssignment;
import net.sf.jsqlparser.expression.WhenClause;
import net.sf.jsqlparser.expression.XMLSerializeExpr;
import net.sf.jsqlparser.expression.operators.arithmetic.Addition;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseLeftShift;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseRightShift;
import net.sf.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.sf.jsqlparser.expression.operators.arithmetic.Concat;
import net.sf.jsqlparser.expression.operators.arithmetic.Division;
import net.sf.jsqlparser.expression.operators.arithmetic.IntegerDivision;
import net.sf.jsqlparser.expression.operators.arithmetic.Modulo;
import net.sf.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.sf.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.conditional.XorExpression;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.FullTextSearch;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsBooleanExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.JsonOperator;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.Matches;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.expression.operators.relational.RegExpMatchOperator;
import net.sf.jsqlparser.expression.operators.relational.RegExpMySQLOperator;
import net.sf.jsqlparser.expression.operators.relational.SimilarToExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.SubSelect;

class MyExpressionVisitor extends ExpressionVisitorAdapter {

    /**
     * One logger per visitor instance, taken from BcLogUtil's default; every visit method writes
     * through it.
     */
    BcLogger logger = BcLogUtil.getDefaultLogger();

    /**
     * Logs the sum as SQL text, e.g. "price + 1"; neither operand is visited on its own.
     */
    @Override
    public void visit(Addition addition) {
        logger.debug("addition=" + addition);
    }

    @Override
    public void visit(AnalyticExpression analyticExpression) {
        logger.debug("analyticExpression=" + analyticExpression);
    }

    /**
     * The one override that looks inside a binary node. It logs the operator text, both operands,
     * the left operand's runtime class and the isUseOperator flag, yet visits neither side, so
     * conditions nested under an AND show up only inside these strings.
     */
    @Override
    public void visit(AndExpression andExpression) {
        logger.debug("andExpression=" + andExpression);

        logger.debug("  getStringExpression=" + andExpression.getStringExpression());
        logger.debug("  getLeftExpression=" + andExpression.getLeftExpression());
        // Prints the left operand's Class, e.g. EqualsTo for "a = 1 AND b = 2", which shows which
        // visit method that side would reach if it were walked.
        logger.debug("  andExpression=" + andExpression.getLeftExpression().getClass());

        logger.debug("  getRightExpression=" + andExpression.getRightExpression());
        logger.debug("  isUseOperator=" + andExpression.isUseOperator());
    }

    @Override
    public void visit(AnyComparisonExpression anyComparisonExpression) {
        logger.debug("anyComparisonExpression=" + anyComparisonExpression);
    }

    @Override
    public void visit(ArrayConstructor arrayConstructor) {
        logger.debug("arrayConstructor=" + arrayConstructor);
    }

    @Override
    public void visit(ArrayExpression arrayExpression) {
        logger.debug("arrayExpression=" + arrayExpression);
    }

    /**
     * Logs the full range test, e.g. "x BETWEEN 1 AND 10"; the bounds are not visited separately.
     */
    @Override
    public void visit(Between between) {
        logger.debug("between=" + between);
    }

    /**
     * Bitwise operators are logged whole, like the arithmetic ones; the shift and XOR overrides
     * below follow the same pattern.
     */
    @Override
    public void visit(BitwiseAnd bitwiseAnd) {
        logger.debug("bitwiseAnd=" + bitwiseAnd);
    }

    @Override
    public void visit(BitwiseLeftShift bitwiseLeftShift) {
        logger.debug("bitwiseLeftShift=" + bitwiseLeftShift);
    }

    @Override
    public void visit(BitwiseOr bitwiseOr) {
        logger.debug("bitwiseOr=" + bitwiseOr);
    }

    @Override
    public void visit(BitwiseRightShift bitwiseRightShift) {
        logger.debug("bitwiseRightShift=" + bitwiseRightShift);
    }

    @Override
    public void visit(BitwiseXor bitwiseXor) {
        logger.debug("bitwiseXor=" + bitwiseXor);
    }

    /**
     * The whole CASE text is logged here. Its WHEN clauses reach visit(WhenClause) only if other
     * code walks them, because nothing in this override does.
     */
    @Override
    public void visit(CaseExpression caseExpression) {
        logger.debug("caseExpression=" + caseExpression);
    }

    @Override
    public void visit(CastExpression castExpression) {
        logger.debug("castExpression=" + castExpression);
    }

    @Override
    public void visit(CollateExpression collateExpression) {
        logger.debug("collateExpression=" + collateExpression);
    }

    /**
     * A column reference has no subexpressions, so logging its text, e.g. "t.name", loses no
     * detail.
     */
    @Override
    public void visit(Column column) {
        logger.debug("column=" + column);
    }

    @Override
    public void visit(Concat concat) {
        logger.debug("concat=" + concat);
    }

    @Override
    public void visit(ConnectByRootOperator connectByRootOperator) {
        logger.debug("connectByRootOperator=" + connectByRootOperator);
    }

    @Override
    public void visit(DateTimeLiteralExpression literal) {
        logger.debug("dateTimeLiteralExpression=" + literal);
    }

    /**
     * Literal nodes such as dates, doubles and longs hold no subexpressions, so these overrides
     * lose nothing by not recursing.
     */
    @Override
    public void visit(DateValue dateValue) {
        logger.debug("dateValue=" + dateValue);
    }

    @Override
    public void visit(Division division) {
        logger.debug("division=" + division);
    }

    @Override
    public void visit(DoubleValue doubleValue) {
        logger.debug("doubleValue=" + doubleValue);
    }

    /**
     * Comparisons are logged as one line, e.g. "a = 1"; the column and the value on either side
     * get no lines of their own.
     */
    @Override
    public void visit(EqualsTo equalsTo) {
        logger.debug("equalsTo=" + equalsTo);
    }

    /**
     * An EXISTS node is logged with its subquery text inside it; the subquery itself is not
     * walked.
     */
    @Override
    public void visit(ExistsExpression existsExpression) {
        logger.debug("existsExpression=" + existsExpression);
    }

    @Override
    public void visit(ExtractExpression literal) {
        logger.debug("extractExpression=" + literal);
    }

    @Override
    public void visit(FullTextSearch fullTextSearch) {
        logger.debug("fullTextSearch=" + fullTextSearch);
    }

    /**
     * Function calls log their name and arguments together, e.g. "UPPER(name)"; the arguments are
     * not visited.
     */
    @Override
    public void visit(Function function) {
        logger.debug("function=" + function);
    }

    @Override
    public void visit(GreaterThan greaterThan) {
        logger.debug("greaterThan=" + greaterThan);
    }

    @Override
    public void visit(GreaterThanEquals greaterThanEquals) {
        logger.debug("greaterThanEquals=" + greaterThanEquals);
    }

    @Override
    public void visit(HexValue hexValue) {
        logger.debug("hexValue=" + hexValue);
    }

    /**
     * IN tests are logged whole, e.g. "id IN (1, 2)", with the list inside the same line.
     */
    @Override
    public void visit(InExpression inExpression) {
        logger.debug("inExpression=" + inExpression);
    }

    @Override
    public void visit(IntegerDivision division) {
        logger.debug("integerDivision=" + division);
    }

    @Override
    public void visit(IntervalExpression intervalExpression) {
        logger.debug("intervalExpression=" + intervalExpression);
    }

    @Override
    public void visit(IsBooleanExpression isBooleanExpression) {
        logger.debug("isBooleanExpression=" + isBooleanExpression);
    }

    @Override
    public void visit(IsNullExpression isNullExpression) {
        logger.debug("isNullExpression=" + isNullExpression);
    }

    /**
     * Bind parameters are logged as they are written in the SQL, such as a question mark or
     * ":name".
     */
    @Override
    public void visit(JdbcNamedParameter jdbcNamedParameter) {
        logger.debug("jdbcNamedParameter=" + jdbcNamedParameter);
    }

    @Override
    public void visit(JdbcParameter jdbcParameter) {
        logger.debug("jdbcParameter=" + jdbcParameter);
    }

    /**
     * The JSON nodes from here on are logged as text only, the same as every other override.
     */
    @Override
    public void visit(JsonAggregateFunction jsonAggregateFunction) {
        logger.debug("jsonAggregateFunction=" + jsonAggregateFunction);
    }

    @Override
    public void visit(JsonExpression jsonExpr) {
        logger.debug("jsonExpression=" + jsonExpr);
    }

    @Override
    public void visit(JsonFunction jsonFunction) {
        logger.debug("jsonFunction=" + jsonFunction);
    }

    @Override
    public void visit(JsonOperator jsonOperator) {
        logger.debug("jsonOperator=" + jsonOperator);
    }

    @Override
    public void visit(KeepExpression keepExpression) {
        logger.debug("keepExpression=" + keepExpression);
    }

    /**
     * LIKE tests appear in the log with the pattern's quotes, e.g. "name LIKE 'A%'".
     */
    @Override
    public void visit(LikeExpression likeExpression) {
        logger.debug("likeExpression=" + likeExpression);
    }

    @Override
    public void visit(LongValue longValue) {
        logger.debug("longValue=" + longValue);
    }

    @Override
    public void visit(Matches matches) {
        logger.debug("matches=" + matches);
    }

    @Override
    public void visit(MinorThan minorThan) {
        logger.debug("minorThan=" + minorThan);
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals) {
        logger.debug("minorThanEquals=" + minorThanEquals);
    }

    @Override
    public void visit(Modulo modulo) {
        logger.debug("modulo=" + modulo);
    }

    @Override
    public void visit(Multiplication multiplication) {
        logger.debug("multiplication=" + multiplication);
    }

    @Override
    public void visit(MySQLGroupConcat groupConcat) {
        logger.debug("groupConcat=" + groupConcat);
    }

    @Override
    public void visit(NextValExpression nextVal) {
        logger.debug("nextValExpression=" + nextVal);
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo) {
        logger.debug("notEqualsTo=" + notEqualsTo);
    }

    /**
     * A NOT node logs the negated expression as part of its own text, and that inner expression is
     * not visited.
     */
    @Override
    public void visit(NotExpression notExpr) {
        logger.debug("notExpression=" + notExpr);
    }

    @Override
    public void visit(NullValue nullValue) {
        logger.debug("nullValue=" + nullValue);
    }

    @Override
    public void visit(NumericBind bind) {
        logger.debug("numericBind=" + bind);
    }

    /**
     * Oracle-specific nodes such as hierarchical clauses, hints and named function parameters are
     * also logged without descent.
     */
    @Override
    public void visit(OracleHierarchicalExpression oexpr) {
        logger.debug("oracleHierarchicalExpression=" + oexpr);
    }

    @Override
    public void visit(OracleHint hint) {
        logger.debug("oracleHint=" + hint);
    }

    @Override
    public void visit(OracleNamedFunctionParameter oracleNamedFunctionParameter) {
        logger.debug("oracleNamedFunctionParameter=" + oracleNamedFunctionParameter);
    }

    /**
     * Unlike visit(AndExpression), an OR node gets a single line with no detail on its operands.
     */
    @Override
    public void visit(OrExpression orExpression) {
        logger.debug("orExpression=" + orExpression);
    }

    /**
     * A parenthesized group logs with its brackets. The inner expression is not visited, so
     * nothing inside it is logged separately.
     */
    @Override
    public void visit(Parenthesis parenthesis) {
        logger.debug("parenthesis=" + parenthesis);
    }

    @Override
    public void visit(RegExpMatchOperator regExpMatchOperator) {
        logger.debug("regExpMatchOperator=" + regExpMatchOperator);
    }

    @Override
    public void visit(RegExpMySQLOperator regExpMySQLOperator) {
        logger.debug("regExpMySQLOperator=" + regExpMySQLOperator);
    }

    /**
     * Row constructors log all of their member values in one line.
     */
    @Override
    public void visit(RowConstructor rowConstructor) {
        logger.debug("rowConstructor=" + rowConstructor);
    }

    @Override
    public void visit(RowGetExpression rowGetExpression) {
        logger.debug("rowGetExpression=" + rowGetExpression);
    }

    /**
     * A signed expression, e.g. "-5", is logged with its sign, and the expression it applies to is
     * not visited.
     */
    @Override
    public void visit(SignedExpression signedExpression) {
        logger.debug("signedExpression=" + signedExpression);
    }

    @Override
    public void visit(SimilarToExpression similarToExpression) {
        logger.debug("similarToExpression=" + similarToExpression);
    }

    @Override
    public void visit(StringValue stringValue) {
        logger.debug("stringValue=" + stringValue);
    }

    /**
     * Subqueries are logged as their full SELECT text; nothing inside them is walked.
     */
    @Override
    public void visit(SubSelect subSelect) {
        logger.debug("subSelect=" + subSelect);
    }

    @Override
    public void visit(Subtraction subtraction) {
        logger.debug("subtraction=" + subtraction);
    }

    @Override
    public void visit(TimeKeyExpression timeKeyExpression) {
        logger.debug("timeKeyExpression=" + timeKeyExpression);
    }

    /**
     * Timestamp, time and time-zone nodes log their literal text just as the date and key
     * overrides do.
     */
    @Override
    public void visit(TimestampValue timestampValue) {
        logger.debug("timestampValue=" + timestampValue);
    }

    @Override
    public void visit(TimeValue timeValue) {
        logger.debug("timeValue=" + timeValue);
    }

    @Override
    public void visit(TimezoneExpression timezoneExpression) {
        logger.debug("timezoneExpression=" + timezoneExpression);
    }

    @Override
    public void visit(UserVariable var) {
        logger.debug("userVariable=" + var);
    }

    @Override
    public void visit(ValueListExpression valueList) {
        logger.debug("valueListExpression=" + valueList);
    }

    @Override
    public void visit(VariableAssignment variableAssignment) {
        logger.debug("variableAssignment=" + variableAssignment);
    }

    /**
     * Logs the clause, then its THEN result and its WHEN test as separate lines. Neither of them
     * is visited, so nodes nested inside them get no lines of their own.
     */
    @Override
    public void visit(WhenClause whenClause) {
        logger.debug("whenClause=" + whenClause);
        logger.debug("whenClause.getThenExpression()=" + whenClause.getThenExpression());
        logger.debug("whenClause.getWhenExpression()=" + whenClause.getWhenExpression());
    }

    @Override
    public void visit(XMLSerializeExpr xmlSerializeExpr) {
        logger.debug("xmlSerializeExpr=" + xmlSerializeExpr);
    }

    /**
     * Expression types not overridden in this class keep the adapter's own behavior.
     */
    @Override
    public void visit(XorExpression xorExpression) {
        logger.debug("xorExpression=" + xorExpression);
    }
}
