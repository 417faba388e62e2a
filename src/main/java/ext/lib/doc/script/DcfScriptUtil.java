/*
 * Splits a shape's parameter text into a list of comma-separated values and a map of key=value
 * options. parseParameter walks the characters in two modes: between values it skips spaces and
 * turns a bare comma into an empty entry, and inside a value it collects characters up to an
 * unquoted comma or ')'. Quoted sections are kept as written, with their quotes and backslashes.
 * Entries from DcfScriptParser.INDEX_OFFSET on are then passed to parseParameter2, which splits
 * each one at its first '=' and drops the quotes from the value. Both methods only append to the
 * collections the caller supplies.
 */
package ext.lib.doc.script;

import ext.base.core.BcStringUtil;

import java.util.List;
import java.util.Map;

/**
 * DCF Script 共通機能
 *
 */
public class DcfScriptUtil{

	/** CommandParser 初期化モード */
	public static final int MODE_init = 1;

	public static final int MODE_paramName   = 11; //KEY__paramName
	public static final int MODE_paramValue  = 13; //KEY__paramValue

	/**
	 * parses script paramter.
	 * 
	 * @param parameter script paramter.
	 * @param paramList store parsed parameter list.
	 * @param paramMap store parsed parameter map.
	 */
	public static void parseParameter(
					CharSequence parameter
					,List<String> paramList
					,Map<String,String> paramMap
	           )
	                throws Exception{
		int mode = MODE_init;
		char chr = '\0';
		char chrPre = '\0';
		int i=-1;
		boolean isString = false;
		boolean isEscape = false;
		StringBuilder sb = new StringBuilder();
		// i is advanced before each read, so the loop visits every index from 0 to length-1; empty
		// input adds nothing to the list.
		while(i < parameter.length() -1){
			chrPre  = chr;
			i++;
			chr = parameter.charAt(i);

		    switch(mode){
		        case MODE_init:
		        switch(chr){
 			    case ' ':
 			    	break;
			    case ',':
			        paramList.add("");
				    break;
		        default:
				    // A character for which isEscapeSequenceChar is true is skipped here instead
				    // of starting a value.
				    if(!BcStringUtil.isEscapeSequenceChar(chr)){
                        mode = MODE_paramName;
				        sb.delete(0,sb.length());
                        sb.append(chr);
                    }
			    }
				break;
		        case MODE_paramName:
		        // Inside quotes, commas and ')' are ordinary characters, so v="a,b" stays a single
		        // entry.
		        if(isString){
		            if(isEscape){
		            	switch(chr){
		                case '\"':
		                case '\\':
		                    sb.append(chr);
		                    isEscape = false;
		                    break;
		                default:
		                    if(BcStringUtil.isEscapeSequenceStr(chr)){
                                sb.append(chr);
		                        isEscape = false;
		                    }else{
	                            new Exception("syntax erroe:COMMAND_ARGUMENT char=" + chr);
		                    }
		                }
		            }else{
		                switch(chr){
		                case '\"':
		                    isString = false;
		                    sb.append(chr);
		                    break;
		                case '\\':
		                    isEscape = true;
		                    sb.append(chr);
		                    break;
		                default:
		                    sb.append(chr);
		                }
		            }
		        }else{
					switch(chr){
					case '\"':
					    isString = true;
					    sb.append(chr);
						break;
					// Either delimiter ends the current value. Example: "T1,10,20" gives [T1, 10,
					// 20], with the last value added after the loop.
					case ',':
					case ')':
					    paramList.add(sb.toString());
					    mode = MODE_init;
					    sb.delete(0,sb.length());
					    break;
					default:
					    sb.append(chr);
					}
				}
		        break;
			}
		}// End of while(i...{
		// Adds a final value that had no closing comma or ')'.
		if(sb.length()>0){
			paramList.add(sb.toString());
		}

		// Every entry from index 3 on is parsed as an option, including the width and height at 3
		// and 4. An entry without '=' becomes a key with an empty value, so "50" maps to "".
		for(i=0;i<paramList.size();i++){
		    String param = paramList.get(i);
		    if(i>=DcfScriptParser.INDEX_OFFSET){
				parseParameter2(param, paramMap);
			}
		}
	}

	/**
	 * Spaces in the name are dropped, and the first '=' switches to the value. In the value,
	 * quotes toggle string mode and are not kept. Example: fn = "Serif" gives fn -> " Serif",
	 * because the space after '=' is outside the quotes.
	 */
	public static void parseParameter2(CharSequence src, Map<String, String> paramMap)
			throws Exception {
		int mode = MODE_paramName;
		char chr = '\0';
		char chrPre = '\0';
		int i = -1;
		boolean isString = false;
		boolean isEscape = false;
		StringBuilder paramNameBuf  = new StringBuilder();
		StringBuilder paramValueBuf = new StringBuilder();
		while (i < src.length() - 1) {
			chrPre = chr;
			i++;
			chr = src.charAt(i);
			switch (mode) {
			case MODE_paramName:
				switch (chr) {
				case ' ':
					break;
		        case '=':
		        	mode = MODE_paramValue;
					break;
		        default:
		        	paramNameBuf.append(chr);
					break;
				}
				break;
			case MODE_paramValue:
				if (isString) {
					if (isEscape) {
						switch (chr) {
						case '\"':
						case '\\':
							paramValueBuf.append(chr);
							isEscape = false;
							break;
						default:
							if (BcStringUtil.isEscapeSequenceStr(chr)) {
								paramValueBuf.append(chr);
								isEscape = false;
							} else {
								new Exception("syntax error position=" + i
										+ " char='" + chr + "'");
							}
						}
					} else {
						switch (chr) {
						case '\"':
							isString = false;
							break;
						case '\\':
							isEscape = true;
							paramValueBuf.append(chr);
							break;
						default:
							paramValueBuf.append(chr);
		    			}
		    		}
		    		break;
				} else {
					switch (chr) {
					case '\"':
						isString = true;
						
						break;
					default:
						paramValueBuf.append(chr);
					}
				}
		        break;
			}
		}// End of while
		// An entry with an empty name, such as "=x", is not stored; a repeated name overwrites the
		// earlier value.
		if(paramNameBuf.length()>0){
	        paramMap.put(paramNameBuf.toString(), paramValueBuf.toString());
	    }
	}

}
