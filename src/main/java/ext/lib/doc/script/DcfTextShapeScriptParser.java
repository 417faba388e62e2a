/*
 * Applies a text shape's size and keyed options. parse resets the font defaults and reads width
 * and height from positional entries 3 and 4. It then passes every map entry to parse_L2, which
 * matches the key against a fixed set of option names and updates either the shape or the pending
 * font fields. The Font is built only after all options are seen, so font name, size and style
 * combine whatever order the map yields them in. Keys that match no option are ignored.
 */
package ext.lib.doc.script;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import nlc.lib.doc.shape.DcfTextShape;

/**
 * BcTextShape Script Parser.
 * 
 */
public class DcfTextShapeScriptParser{


	public static final int
		INIT   = -1,
		NAME   = 101,
		VALUE  = 201,
		STRING = 301;

		protected int mode = INIT;
		protected int pos = -1;
		protected StringBuilder nameBuf  = new StringBuilder();
		protected StringBuilder valueBuf = new StringBuilder();

	/**
	 * Target of the current parse call; parse_L2 writes into it.
	 */
	protected DcfTextShape textShape;
	/**
	 * Font parts collected across options and combined into a single Font at the end of parse.
	 */
	protected String fontName;
	protected int fontStyle;
	protected float fontSize;




	public void parse(
		 DcfTextShape textShape
		,List<String> paramList
		,Map<String,String> paramMap
	) throws Exception{
		this.textShape = textShape;
		// Defaults are reset on each call because one instance is reused for many shapes.
		fontName = "ＭＳ Ｐ明朝";
		fontStyle = 0;
		fontSize   = 8.0f;

		textShape.setWidth(BcNumberUtil.parseDouble(
                    paramList.get(3),0D
		));
		textShape.setHeight(BcNumberUtil.parseDouble(
                    paramList.get(4), 0D
		));

		// Map keys are unique and each key updates its own field, so HashMap iteration order does
		// not change the result.
		for(Map.Entry<String, String> entry: paramMap.entrySet()){
			parse_L2(
					entry.getKey()
					,entry.getValue()
			);
		}
		// The size is truncated to an int, so fs=10.5 yields a 10-point font.
		textShape.font = new Font(fontName,fontStyle,(int)fontSize);
	}

	protected void parse_L2(String key,String value)
					throws Exception {
		//文字の方向を定義する
		if(BcStringUtil.equals(key,"to")){
            // Any value other than tb or rl, including an empty one, selects left-to-right.
            if( BcStringUtil.equals(value,"tb")){
            	textShape.textOrientation = DcfConstants.TEXT_ORIENTATION_TB;
            } else if (BcStringUtil.equals(value,"rl")){
                textShape.textOrientation = DcfConstants.TEXT_ORIENTATION_RL;
            } else {
            	textShape.textOrientation = DcfConstants.TEXT_ORIENTATION_LR;
            }
        }
			//垂直位置合わせ
		if(BcStringUtil.equals(key,"va")){
			if(     BcStringUtil.equals(value,"C")){
				textShape.verticalAlign = 0;
			}else if(BcStringUtil.equals(value,"B")){
				textShape.verticalAlign = 3;
			}else{
			    textShape.verticalAlign = 1;
			}
		}
			//水平位置合わせ
		if(BcStringUtil.equals(key,"ha")){
			if(     BcStringUtil.equals(value,"C")){
				textShape.horizontalAlign = 0;
			}else if(BcStringUtil.equals(value,"R")){
				textShape.horizontalAlign = 4;
			}else{
			    textShape.horizontalAlign = 2;
			}
		}

		//文字の折り返し
		if(BcStringUtil.equals(key,"w")){
			// The key alone turns wrapping on; its value is ignored.
			textShape.wrapText = true;
		}

        //フォント名 key=fn value=font name
		if(BcStringUtil.equals(key,"fn")){
			fontName = value;
		}
        //フォントのサイズ key=fs
		if(BcStringUtil.equals(key,"fs")){
			// An empty value keeps the 8.0 default.
			if(!BcStringUtil.isEmpty(value))
				fontSize = BcNumberUtil.parseFloat(value);
		}
        //フォントのスタイル　（太字）
		if(BcStringUtil.equals(key,"fb")){
			// The style starts at 0 on each parse, so fb and fi together give Font.BOLD plus
			// Font.ITALIC.
			fontStyle |= Font.BOLD;
		}
        //フォントのスタイル　（斜体）
		if(BcStringUtil.equals(key,"fi")){
			fontStyle += Font.ITALIC;
		}

        //フォントの色
		if(BcStringUtil.equals(key,"fgc")){
				textShape.textColor = parseColor(value);
        }
		//border line
		//key=lw  //一連続線の幅
		if(BcStringUtil.equals(key,"lw")){
			if(!BcStringUtil.isEmpty(value))
				textShape.lineWidth = BcNumberUtil.parseDouble(value);
		}
		//key=lt//線種
		if(BcStringUtil.equals(key,"lt")){
			textShape.lineType = value;
		}
		//key=lc//線色 色情報
		if(BcStringUtil.equals(key,"lc")){
			textShape.lineColor = parseColor(value);
		}

		//指定したボックスでテキストを囲む
		if(BcStringUtil.equals(key,"ｃ")){
			textShape.doClip = true;
		}

        //テキストの回転角度。
		if(BcStringUtil.equals(key,"td")){
			// Empty or non-numeric text makes the BigDecimal constructor throw
			// NumberFormatException, which ends the whole parse.
			BigDecimal bigDecimal = new BigDecimal(value);
			textShape.textDegrees = bigDecimal.doubleValue();
		}


 		//テキスト文字列。
 		if(BcStringUtil.equals(key,"v")){
 			// Backslash sequences that DcfScriptUtil keeps in values are passed through
 			// escapDecode here.
 			textShape.value = BcStringUtil.toString(BcStringUtil.escapDecode(value));
 		}
	}

	/**
	 * Reads the first six characters as RRGGBB hex, so "FF8000" gives (255,128,0). An empty value
	 * yields null, and fewer than six characters throw StringIndexOutOfBoundsException.
	 */
	protected Color parseColor(String value)
					throws Exception{
		if(BcStringUtil.isEmpty(value))
			return null;
        BigInteger biR = new BigInteger(value.substring(0,2), 16);
        BigInteger biG = new BigInteger(value.substring(2,4), 16);
        BigInteger biB = new BigInteger(value.substring(4,6), 16);
		return new Color(biR.intValue(), biG.intValue(), biB.intValue());
	}

}
