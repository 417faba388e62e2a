/*
 * Formats a value into a digit mask in which '0' shows a digit, '#' shows a digit but blanks
 * leading zeros, and any other pattern character is copied as is. setPattern stores the pattern
 * and its digit-slot count, so it must run before format. Parsing returns the input unchanged.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * 例：###-##
 */
public class BcMaskFomat
	extends Format
	implements Serializable
{
//=================================================================================
	private static final long serialVersionUID = -4344833968718837508L;

	// ==============================================================================
	protected String pattern;
	
	protected int digit;
	
	
	// ==============================================================================
	public BcMaskFomat(){
	}
	
	/** コンストラクタ */
	public BcMaskFomat(String pattern){
		setPattern(pattern);
	}
	
	
	/** パターン取得 */
	public String getPattern(){
		return pattern;
	}

	/** パターン設定 */
	public void setPattern(String pattern){
		this.pattern = pattern;
		digit = BcStringUtil.getCharCount(pattern, '0', '#');
	}


	@Override
	public StringBuffer format(
		Object value, 
		StringBuffer toAppendTo,
		FieldPosition pos)
	{
		// The text is left-padded with '0' to the slot count. Example: pattern ###-## and value
		// 123 give 00123, which formats as "  1-23", with the two leading zeros shown as spaces.
		String src = BcStringUtil.fillPrefix(value.toString(), digit, '0');
		
		int srcPos = 0;
		boolean leading = true;
		for(int i = 0 ; i < pattern.length() ; i++){
			char patternChar = pattern.charAt(i);
			// Stops once the source runs out, so a literal after the last slot is not written, and
			// characters beyond the slot count are never read.
			if(srcPos >= src.length()){
				break;
			}
			if(patternChar == '0'){
				char srcChar = src.charAt(srcPos);
				toAppendTo.append(srcChar);
				// A '0' slot keeps the leading-zero run going only while it holds a zero.
				leading = leading && srcChar == '0';
				srcPos++;
			}else if(patternChar == '#'){
				char srcChar = src.charAt(srcPos);
				if(srcChar == '0' && leading){
					toAppendTo.append(' ');
				}else{
					toAppendTo.append(srcChar);
					leading = false;
				}
				srcPos++;
			}else{
				toAppendTo.append(patternChar);
			}
		}

		return toAppendTo;
	}

	@Override
	public Object parseObject(String source, ParsePosition pos){
		// Returns the source text and leaves pos as given.
		return source;
	}
	
}
