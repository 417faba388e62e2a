/*
 * Builds parenthesised keyword clauses in which every column is matched against every keyword by
 * partial match. Keywords are joined with AND or OR within a column, and the column groups are
 * joined with AND or OR between columns. The match text for each term comes from SqlContext.
 */
package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.sql.context.SqlContext;

import java.util.List;

/**
 * SQL 条件子句的工具类.
 */
public final class SqlConditionUtil {
	private SqlConditionUtil() throws Exception {
		
	}

	/**
	 * Empty keywords are skipped without leaving stray separators, because a separator is added
	 * only once a term already exists. Example: column c, keywords [x, "", y] and isAnd false give
	 * "(c<x> OR c<y>)". A list of empty keywords gives an empty builder, not "()".
	 */
	public static StringBuilder createPatternMatchClause(SqlContext sqlContext,String columnName,SqlConstants.PatternMatch patternMatch,boolean isEquals,boolean isAnd,List<String> conditionList) throws Exception {
		StringBuilder sb=new StringBuilder();
		String condition=null;
		for(int i=0;i<conditionList.size();i++) {
			condition=conditionList.get(i);

			if (BcStringUtil.isEmpty(condition)) { // 对空文字不做判断条件.
				continue;
			}
			
			if (!BcStringUtil.isEmpty(sb)) {
				if (isAnd) {
					sb.append(" AND ");
				}
				else {
					sb.append(" OR ");
				}
			}
			sb.append(columnName);
			sb.append(sqlContext.toCondition_string(patternMatch,isEquals,condition));
		}
		if (!BcStringUtil.isEmpty(sb)) {
			sb.insert(0,"(");
			sb.append(")");
		}
		
		return sb;
	}

	public static StringBuilder createKeywordClause(SqlContext sqlContext,List<String> columnNameList,boolean columnAnd,boolean isAnd,List<String> conditionList) throws Exception {
		StringBuilder sb=new StringBuilder();
		String columnName=null;
		for(int i=0;i<columnNameList.size();i++) {
			columnName=columnNameList.get(i);
			
			if (!BcStringUtil.isEmpty(sb)) {
				if (columnAnd) {
					sb.append(" AND ");
				}
				else {
					sb.append(" OR ");
				}
			}
			
			
			// The inner clause depends only on conditionList, so it is empty for every column or
			// for none, and no separator is left dangling.
			StringBuilder sb2=createPatternMatchClause(sqlContext,columnName,SqlConstants.PatternMatch.partialMatch,true,isAnd,conditionList);
			if (!BcStringUtil.isEmpty(sb2)) {
				sb.append(sb2);
			}
		}
		if (!BcStringUtil.isEmpty(sb)) {
			sb.insert(0,"(");
			sb.append(")");
		}
		
		return sb;
	}
	
	public static StringBuilder createKeywordClause(SqlContext sqlContext,List<String> columnNameList,String condition) throws Exception {
		SqlConditionSpliter conditionSpliter = SqlConditionSpliter.getInstance();
		
		List<String> conditionList=conditionSpliter.split(condition);

		// Free-text search: both columns and keywords are joined with OR.
		return createKeywordClause(sqlContext,columnNameList,false,false,conditionList);
	}
	
	public static StringBuilder createKeywordClause(SqlContext sqlContext,String columnName,String condition) throws Exception {
		List<String> columnNameList=BcCollectionUtil.asList(new String[]{columnName});
		return createKeywordClause(sqlContext,columnNameList,condition);
	}
}
