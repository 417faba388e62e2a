/*
 * Builds display text from collections of messages and fills numbered placeholders in message
 * templates. The shorter createMessage overloads all reach the three-argument form, supplying a
 * subject header, the platform line separator or numbering by default. createMessage(BcResult)
 * uses them to print the info, warning and error lists as separate sections.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.util.Collection;
import java.util.regex.Matcher;

/**
 * メッセージクリエータ（画面処理用）<br>
 */
@SuppressWarnings({"rawtypes"})
public class BcMessageCreator{

//==============================================================================
    //Singleton Holder
    private static final class SingletonHolder {
        private static final BcMessageCreator instance = new BcMessageCreator();
    }

    public static BcMessageCreator getInstance(){
        return SingletonHolder.instance;
    }

//==============================================================================

	/**
	 * メッセージ作成
	 * @param elementCollection 要素コレクション
	 * @param lineSep 改行
	 * @param hasNumber インデックス番号を付ける場合はtrue
	 * @return
	 */
	public String createMessage(Collection elementCollection, String lineSep, boolean hasNumber){
		StringBuilder sb = new StringBuilder();
		int index = -1;
		for(Object element : elementCollection){
			// A separator goes before every element except the first. With numbering, [a, b]
			// yields "(1) a", a line break, then "(2) b". A null element keeps its number but adds
			// no text.
			if(++index > 0){
				sb.append(lineSep);
			}
			if(hasNumber){
				sb.append("(" + (index + 1) + ") ");		//(1)～
			}
			if(element != null){
				sb.append(element.toString());				//[要素]toString
			}
		}

		return sb.toString();
	}

	/**
	 * メッセージ作成
	 * @param subject 件名
	 * @param elementCollection 要素コレクション
	 * @param lineSep 改行
	 * @param hasNumber インデックス番号を付ける場合はtrue
	 * @return
	 */
	public String createMessage(String subject, Collection elementCollection, String lineSep, boolean hasNumber){
		StringBuilder sb = new StringBuilder();
		// The header appears only for a non-empty subject and is followed by the separator before
		// the elements.
		if(!BcStringUtil.isEmpty(subject)){
			sb.append("-----[ ");
			sb.append(subject);
			sb.append(" ]-----");
			sb.append(lineSep);
		}
		sb.append(createMessage(elementCollection, lineSep, hasNumber));

		return sb.toString();
	}

	/**
	 * メッセージ作成
	 * @param subject 件名
	 * @param elementCollection 要素コレクション
	 * @param hasNumber インデックス番号を付ける場合はtrue
	 * @return
	 */
	public String createMessage(String subject, Collection elementCollection, boolean hasNumber){
		return createMessage(subject, elementCollection, BcStringUtil.lineSeparator, hasNumber);
	}


	/** メッセージ作成(番号付き) */
	public String createMessage(String subject, Collection elementCollection){
		return createMessage(subject, elementCollection, true);
	}

	/** createMessage */
	public String createMessage(Collection elementCollection){
		return createMessage(null, elementCollection);
	}

	/** エラーメッセージを作成 */
	public String createMessage(BcResult result){
		StringBuilder sb = new StringBuilder();

		// Sections always appear in the order info, warning, error, each headed by its BcWords
		// word. A separator goes between sections only when earlier text exists, so an empty
		// result gives an empty string.
		if(result.hasInfo()){
			sb.append(createMessage(BcWords.getInstance().information, result.getInfoList()));
		}
		if(result.hasWarn()){
			if(sb.length() > 0){
				sb.append(BcStringUtil.lineSeparator);
			}
			sb.append(createMessage(BcWords.getInstance().warning, result.getWarnList()));
		}
		if(result.hasError()){
			if(sb.length() > 0){
				sb.append(BcStringUtil.lineSeparator);
			}
			sb.append(createMessage(BcWords.getInstance().error, result.getErrorList()));
		}

		return sb.toString();
	}

	/**
	 * メッセージバインド<br>
	 * 例：cols=nullになっています→{0}できません
	 * msgに変数部分をいれ、変数は引数で取る。
	 * @param msg メッセージ
	 * @param bindParams パラーメータ配列
	 */
	public String bindMessage(String msg, Object... bindParams){
		// With no parameters the template is returned as is.
		if(BcStringUtil.isEmpty(bindParams)){
			return msg;
		}
		for(int i = 0; i < bindParams.length; i++){
			// Each parameter is turned into text by BcStringUtil.toStringNotNull before insertion.
			String paramStr = BcStringUtil.toStringNotNull(bindParams[i]);
			// {i} is matched by a regex with escaped braces. quoteReplacement keeps $ and
			// backslashes in the parameter literal rather than reading them as group references,
			// so bindMessage("{0} costs {1}", "A", "$5") gives "A costs $5".
			msg = msg.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(paramStr));
		}
		return msg;
	}

}
