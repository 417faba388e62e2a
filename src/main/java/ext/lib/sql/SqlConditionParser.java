/*
 * Turns a free-text search condition into SQL WHERE fragments and attaches them to a where-clause
 * object. The eight-argument parseCondition is the core: it splits the text with the shared
 * SqlConditionSpliter, sends each piece to parseRange, parseWildCard or parseCondition_L2, and
 * joins the pieces with OR. The parseCondition1, parseCondition, parse4Number and parse4String
 * overloads fill in defaults and wrap that result in an AND-linked SqlWhereElement. The SQL text
 * for comparisons, ranges and patterns is produced by SqlContext methods. The remaining methods
 * build single-purpose clauses (exact string match, date periods, existence) without splitting the
 * input.
 */
package ext.lib.sql;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcConditionElement;
import ext.base.util.BcGeneralTextFormatter;
import ext.base.util.BcTextFormatter;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlWhereElement;
import ext.lib.sql.model.SqlWherecClauseSql;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * SQL 条件解析器类.
 */
public class SqlConditionParser extends BcLoggableObject implements Serializable {
	private static final long serialVersionUID = 2563955383851281352L;
	/**
	 * Holder idiom: the instance is created when SingletonHolder is first initialised, which
	 * happens on the first getInstance call, and JVM class initialisation makes that creation
	 * happen once.
	 */
	public static SqlConditionParser getInstance() {
		return SingletonHolder.instance;
	}
	private static final class SingletonHolder {
		private static final SqlConditionParser instance=new SqlConditionParser();
	}
	/**
	 * Shared spliter singleton, so its delimiter list and quote character also decide how this
	 * parser breaks input into elements.
	 */
	protected SqlConditionSpliter conditionSpliter = SqlConditionSpliter.getInstance();
	/**
	 * rangeSign and wildCard are public and non-final on a shared singleton, so reassigning either
	 * changes how every caller's input is classified.
	 */
	public String rangeSign = BcStringUtil.HYPHEN_STR; // 区间记号
	public String wildCard = BcStringUtil.QUESTION_STR; // 通配符
	
	/**
	 * Each element is checked for rangeSign before wildCard, so an element holding both is parsed
	 * as a range. Ranges use columnName2, isNumber2 and complementer2, while wildcard and plain
	 * elements use columnName1 and complementer1. isNumber1 matters only for plain elements.
	 * Example: with numeric columns a and b, input "10 20-30" yields "(a=10 OR (<between on b, 20
	 * to 30>))". Null or empty input returns null, but input made only of delimiters returns an
	 * empty builder.
	 */
	public StringBuilder parseCondition(SqlContext sqlContext,String columnName1,boolean isNumber1,BcTextFormatter complementer1,String columnName2,boolean isNumber2,BcTextFormatter complementer2,String condition) throws Exception {
		if (BcStringUtil.isEmpty(condition)) return null;
		StringBuilder sb=null;
		String element=null;
		String signOfInequality=null;
		List<String> conditionList=conditionSpliter.split(condition);
		List<StringBuilder> whereList=new ArrayList<StringBuilder>();
		for(int i=0;i<conditionList.size();i++) {
			element=conditionList.get(i);
			if (BcStringUtil.isEmpty(element)) continue;
			
			int rangeIndex=element.indexOf(rangeSign);
			if (rangeIndex>=0) {
				sb=parseRange(sqlContext,columnName2,isNumber2,element,complementer2);
				whereList.add(sb);
				continue;
			}
			
						
			int wildCardIndex=element.indexOf(wildCard);
			if (wildCardIndex>=0) {
				sb=parseWildCard(sqlContext,columnName1,element,complementer1);
				whereList.add(sb);
				continue;
			}

			sb=parseCondition_L2(sqlContext,columnName1,isNumber1,element,complementer1);
			whereList.add(sb);
		}
		StringBuilder sb2=new StringBuilder();
		for(int i=0;i<whereList.size();i++) {
			sb=whereList.get(i);
			
			if (i>0) sb2.append(" OR ");
			sb2.append(sb);
		}
		// Parentheses are added only for two or more terms, so the OR list stays grouped when the
		// caller combines it with other conditions by AND.
		if (whereList.size()>1) {
			sb2.insert(0,"(");
			sb2.append(")");
		}
		return sb2;
	}
	/**
	 * The same isNumber flag and complementer are used for both the plain column and the range
	 * column.
	 */
	public StringBuilder parseCondition(SqlContext sqlContext,String columnName1,String columnName2,boolean isNumber,String condition,BcTextFormatter complementer) throws Exception {
		return parseCondition(sqlContext, columnName1, isNumber, complementer, columnName2, isNumber,  complementer, condition);
	}
	public StringBuilder parseCondition(SqlContext sqlContext,String columnName,boolean isNumber,String condition,BcTextFormatter complementer) throws Exception {
		return parseCondition(sqlContext, columnName,columnName,isNumber,  condition, complementer);
	}

	/**
	 * The complementer runs before the number check, so a numeric column sees the padded text.
	 * Numeric input becomes column=literal after BigDecimal validation. Any other text goes to
	 * SqlConditionUtil.createKeywordClause, which splits the element again and ORs partial
	 * matches, so a quoted element such as "a b" ends up as two separate keywords.
	 */
	protected StringBuilder parseCondition_L2(SqlContext sqlContext,String columnName,boolean isNumber,String condition,BcTextFormatter complementer) throws Exception {
		StringBuilder sb=new StringBuilder();
		if (complementer!=null) {
			condition=complementer.format(condition);
		}
		
		if (isNumber) {
			sb.append(columnName);
			sb.append("="+toNumberLiteral(condition));
		}
		else {
			sb.append(SqlConditionUtil.createKeywordClause(sqlContext, columnName, condition));
		}
		return sb;
	}
	/**
	 * StringTokenizer is told to return delimiters as tokens, and it treats each character of
	 * rangeSign as a delimiter. Taking rangeSign as "-", "10-20" gives 10, -, 20, so from=10 and
	 * to=20. "-20" leaves from null and "10-" leaves to null, giving open-ended ranges. A fourth
	 * token, as in "1-2-3" or "1--2", throws before it is read.
	 */
	protected StringBuilder parseRange(SqlContext sqlContext,String columnName,boolean isNumber,String condition,BcTextFormatter complementer) throws Exception {
		int i=0;
		String from=null,to=null,token=null;
		StringTokenizer tokenizer=new StringTokenizer(condition.toString(),rangeSign,true);
		while (tokenizer.hasMoreTokens()) {
			if (i>2) throw new Exception("parseRange error.");
			token=tokenizer.nextToken(); // 下一个
			if (i==0) {
				if (!token.equals(rangeSign)) from=token; // 如果i=0，不是"-"符号就将token赋值给from。
			}
			else { // i>=1
				if (!token.equals(rangeSign)) to=token; // 如果i>=1，不是"-"符号就将token赋值给to。
			}
			i++;
		}
		// from or to may be null here for an open-ended range, and both are still passed to the
		// complementer.
		if (complementer!=null) {
			from=complementer.format(from);
			to=complementer.format(to);
		}
		StringBuilder sb=new StringBuilder();
		sb.append(parseRange_L2(sqlContext,columnName,from,to,isNumber));
		return sb;
		
	}
	/**
	 * Numeric bounds are validated one by one, and a null bound stays null, before SqlContext
	 * builds the between expression. The result is always wrapped in parentheses so it can sit
	 * inside the OR list.
	 */
	protected StringBuilder parseRange_L2(SqlContext sqlContext,String columnName,String from,String to,boolean isNumber) throws Exception {
		StringBuilder sb=new StringBuilder();
		if (isNumber) {
			sb.append(sqlContext.toCondition_between_number(columnName,toNumberLiteral(from),toNumberLiteral(to)));
		}
		else {
			sb.append(sqlContext.toCondition_between_string(columnName, from, to));
		}
		sb.insert(0,"(");
		sb.append(")");
		return sb;
	}

	/** 确认数值条件为数字字面量. */
	private static String toNumberLiteral(String value) throws Exception {
		// Null passes through so that open range bounds survive validation.
		if (value==null) return null;
		// The BigDecimal is built only to reject non-numeric text with NumberFormatException. The
		// original string is returned, not a normalised form, so "1e3" reaches the SQL as written.
		new BigDecimal(value);
		return value;
	}

	/** 解析带通配符的条件. */
	protected final StringBuilder parseWildCard(SqlContext sqlContext,String columnName,String condition,BcTextFormatter complementer) throws Exception {
		// 将通配符转换为数据库通配符
		String element2=BcStringUtil.replace(condition,wildCard,sqlContext.getWildCard()).toString();
		
		// 针对'_'字符进行回避
		element2=BcStringUtil.replace(element2,BcStringUtil.UNDER_SCORE_STR,BcStringUtil.BACKSLASH_STR+BcStringUtil.UNDER_SCORE_STR).toString();
		
		// The converted and escaped pattern is given to SqlContext.toPatternMatch, and its output
		// is appended directly after the column name.
		StringBuilder sb=new StringBuilder();
		sb.append(columnName);
		sb.append(sqlContext.toPatternMatch(element2));
		return sb;
	}
	
	
	/**
	 * Returns null for empty input so callers can skip adding anything. Otherwise the whole OR
	 * group becomes one AND-linked element.
	 */
	public SqlWhereElement parseCondition1(SqlContext sqlContext,String columnName1,String columnName2,String condition,BcTextFormatter complementer,boolean isNumber) throws Exception {
		if (BcStringUtil.isEmpty(condition)) return null;
		
		StringBuilder sb=parseCondition(sqlContext,columnName1,columnName2,isNumber,condition,complementer);

		SqlWhereElement whereElement = new SqlWhereElement();
		
		whereElement.setLogical_AND();
		whereElement.setFormula(sb);

		return whereElement;
	}
	public SqlWhereElement parseCondition1(SqlContext sqlContext,String columnName,String condition,BcTextFormatter complementer,boolean isNumber) throws Exception {
		return parseCondition1(sqlContext,columnName,columnName,condition,complementer,isNumber);
	}
	
	
	/** 以字符串的方式进行关键字解析. */
	public void parseCondition(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,String condition,BcTextFormatter complementer,String conditionName,boolean isNumber) throws Exception {
		// The name/value pair is recorded only when an element was produced and conditionName is
		// non-empty, so a blank search leaves no entry.
		SqlWhereElement whereElement=parseCondition1(sqlContext,columnName1,columnName2,condition,complementer,isNumber);
		if (whereElement!=null) {
			wherecClauseSql.addWhereElement(whereElement);
			
			if (!BcStringUtil.isEmpty(conditionName)) {
				wherecClauseSql.addCondition(new BcConditionElement(BcStringUtil.toStringNotNull(conditionName),BcStringUtil.toStringNotNull(condition)));
			}
		}
	}
	/**
	 * This and the overloads below default isNumber to false, and conditionName and complementer
	 * to null wherever they are omitted.
	 */
	public void parseCondition(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,String condition,BcTextFormatter complementer,String conditionName) throws Exception {		
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName2,condition,complementer,conditionName,false);
	}
	
	public void parseCondition(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,String condition,BcTextFormatter complementer) throws Exception {
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName2,condition,complementer,null,false);
	}
	
	public void parseCondition(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition,BcTextFormatter complementer,String conditionName) throws Exception {
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName1,condition,complementer,conditionName,false);
	}
	public void parseCondition(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition,BcTextFormatter complementer) throws Exception {
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName1,condition,complementer,null,false);
	}
	public void parseCondition(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition) throws Exception {
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName1,condition,null,null,false);
	}
	
	/** 对Number类型的查询进行进行关键字解析. */
	public void parseCondition4Number(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition,String conditionName) throws Exception {
		// Numeric searches never get a complementer, so values are compared as typed.
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName1,condition,null,conditionName,true);
	}
	public void parseCondition4Number(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition) throws Exception {
		parseCondition(wherecClauseSql,sqlContext,columnName1,columnName1,condition,null,null,true);
	}
	
	
	
	/**
	 * Returns the bare fragment without a SqlWhereElement; the result is null when condition is
	 * empty.
	 */
	public StringBuilder parse4Number(SqlContext sqlContext,String columnName1,String columnName2,String condition) throws Exception {
		return parseCondition(sqlContext,columnName1,columnName2,true,condition,null);
	}
	public StringBuilder parse4Number(SqlContext sqlContext,String columnName,String condition) throws Exception {
		return parse4Number(sqlContext,columnName,columnName,condition);
	}
	
	
	/**
	 * Unlike parseCondition, no condition name is recorded. A complementer is built only for
	 * length>0, so the -1 from the shorter overload means no padding. Padding applies to each
	 * split element and to each range bound on its own.
	 */
	public void parse4String(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,String condition,int length,char complementChar) throws Exception {
		if (BcStringUtil.isEmpty(condition)) return ;
		
		BcGeneralTextFormatter complementer=null;
		if (length>0) {
			complementer=new BcGeneralTextFormatter(length,complementChar);
		}
		
		StringBuilder sb=parseCondition(sqlContext,columnName1,columnName2,false,condition,complementer);

		SqlWhereElement whereElement = new SqlWhereElement();
		
		whereElement.setLogical_AND();
		whereElement.setFormula(sb);		
		
		wherecClauseSql.addWhereElement(whereElement);
		
	}
	public void parse4String(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,String condition) throws Exception {
		parse4String(wherecClauseSql,sqlContext,columnName1,columnName2,condition,-1,'0');
	}
	public void parse4String(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition) throws Exception {
		parse4String(wherecClauseSql,sqlContext,columnName1,columnName1,condition);
	}
	
	/** 以字符串-数字混合方式进行关键字解析.(对填入的"13"转换为"0000000013". */
	public void parse4StringFillZero(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,String condition,int length) throws Exception {
		parse4String(wherecClauseSql,sqlContext,columnName1,columnName2,condition,length,'0');
	}
	public void parse4StringFillZero(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition,int length) throws Exception {
		parse4StringFillZero(wherecClauseSql,sqlContext,columnName1,columnName1,condition,length);
	}
	
	
	
	
	public void parse4StringSimple(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String condition,String conditionName) throws Exception {
		if (BcStringUtil.isEmpty(condition)) return;
		SqlWhereElement whereElement=null;
		
		whereElement=new SqlWhereElement();
		whereElement.setLogical_AND();
		// The whole condition, delimiters included, becomes one equality through
		// toCondition_string; nothing is split, wildcard-converted or range-parsed.
		whereElement.setFormula(columnName1+sqlContext.toCondition_string("=",condition));
		wherecClauseSql.addWhereElement(whereElement);
		
		if (!BcStringUtil.isEmpty(conditionName)) {
			wherecClauseSql.addCondition(new BcConditionElement(BcStringUtil.toStringNotNull(conditionName),BcStringUtil.toStringNotNull(condition)));
		}
		
	}
	
	
	public void period_yyyyMMdd(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName,int date1,int date2) throws Exception {
		// A clause is added when at least one date is positive. Zero or negative values for both
		// mean no filter, while a single zero is passed on to SqlContext unchanged.
		if (date1>0||date2>0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd(columnName,date1,date2));
			wherecClauseSql.addWhereElement(whereElement);
		}
	}
	
	public void periodOverlap_yyyyMMddd(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName1,String columnName2,int date1,int date2) throws Exception {
		// Same rule as period_yyyyMMdd, with the overlap test over the two columns built by
		// SqlContext.
		if (date1>0||date2>0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.periodOverlap_yyyyMMdd(columnName1,columnName2,date1,date2));
			wherecClauseSql.addWhereElement(whereElement);
		}
	}
	
	
	public void IsExistence(SqlWherecClauseSql wherecClauseSql,SqlContext sqlContext,String columnName,int existenceFlag) throws Exception {
		SqlWhereElement whereElement;
		
		// Only the TRUE and FALSE flag values add a clause; any other value leaves the where
		// clause unchanged.
		if (existenceFlag==BcConstants.Existence.TRUE.value) {
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			whereElement.setFormula(sqlContext.func_length(columnName)+" > 0");
			wherecClauseSql.addWhereElement(whereElement);
		}
		else if (existenceFlag==BcConstants.Existence.FALSE.value) {
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			// Null is tested on its own because a length function over NULL yields NULL, which
			// fails the <= 0 comparison.
			whereElement.setFormula("("+sqlContext.func_length(columnName)+" <= 0 OR "+columnName+" Is Null)");
			wherecClauseSql.addWhereElement(whereElement);
		}
	}
}
