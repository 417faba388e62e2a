/*
 * Breaks a condition string into tokens at delimiter characters, by default space, tab and comma,
 * and keeps text between quote characters as one token. The parser and keyword helpers share its
 * singleton instance.
 */
package ext.lib.sql;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL条件格式解折器类.
 *
 */
public class SqlConditionSpliter extends BcLoggableObject {
	private static final class SingletonHolder {
		private static final SqlConditionSpliter instance=new SqlConditionSpliter();
	}
	public static SqlConditionSpliter getInstance() {
		return SingletonHolder.instance;
	}
	
	
	public char quorteChar = '\"'; // 引用文字的代号
	/**
	 * Public and mutable on a shared instance, so characters added here affect every later split.
	 */
	public List<Character> delimiterCharList = new ArrayList<Character>(); // 分隔文字的代号

	public SqlConditionSpliter()	{
		delimiterCharList.add(' ');
		delimiterCharList.add('\t');
		delimiterCharList.add(',');
	}
	static final int MODE_init=1;
	static final int MODE_value=13;
	
	
	/**
	 * 将条件文字按分隔文字分割成列表.
	 * 引用文字括起来的部分作为一个整体.
	 */
	public List<String> split(String conditionSrc) throws Exception {
		// An opening quote does not flush text already buffered, so ab"c d",e gives ["abc d",
		// "e"]. Consecutive delimiters and empty quotes add nothing, and an unclosed quote keeps
		// the rest of the text as one token.
		List<String> conditionElementList = new ArrayList<String>();
		int pos=-1;
		
		char curChar='\0';
		char preChar='\0';
		
		int mode = MODE_init;
		boolean isString=false;
		boolean isEscape=false;
		
		StringBuilder sb=new StringBuilder();
		while (true) {
			pos++;
			// Null input throws NullPointerException here.
			if (pos>=conditionSrc.length()) break;
			curChar=conditionSrc.charAt(pos);
			
			switch (mode) {
			case MODE_init:
				if (isDelimiterChar(curChar)) { // 分隔文字
					addCondition(sb,false,conditionElementList);
				} else if(curChar==quorteChar) { // "引用文字
					mode=MODE_value;
				} else {
					sb.append(curChar);
				}
				break;
			case MODE_value:
				if (curChar==quorteChar) { // "引用文字
					addCondition(sb,true,conditionElementList);
					mode=MODE_init;
				} else {
					sb.append(curChar);
				}
				break;
			}
			preChar=curChar;
		}
		// Flushes the last token, which has no trailing delimiter.
		addCondition(sb,false,conditionElementList);
		return conditionElementList;
	}

	protected boolean isDelimiterChar(char aChar) throws Exception	{
		return delimiterCharList.contains(aChar);
	}

	/** 将缓冲中的条件文字添加到列表里,并清空缓冲.
	 */
	protected void addCondition(StringBuilder sb,boolean isText,List<String> conditionElementList) throws Exception {
		if (sb.length()>0) {
			
			conditionElementList.add(sb.toString());
			sb.delete(0,sb.length());
		}		
	}
}
