/*
 * Runs common input checks and reports each failure as a message string, either into a BcResult or
 * into a caller's collection. Placeholder messages come from the two public template fields and
 * are filled by BcMessageCreator.bindMessage; the other messages are built by concatenation. The
 * term check adds a warning, while the BcResult checks that report presence, month or date
 * problems add errors. One shared instance is created when getInstance first touches the holder
 * class.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class BcInputValidator {

//==============================================================================
	//Singleton Holder
	private static final class SingletonHolder {
		private static final BcInputValidator instance = new BcInputValidator();
	}

	public static BcInputValidator getInstance(){
		return SingletonHolder.instance;
	}

//==============================================================================
	/** 'を入力して下さい。' */
	public String _0_を入力して下さい = "'{0}' を入力して下さい。";
	/** 'の値が妥当ではありません' */
	public String _0_の値_1_が妥当ではありません = "'{0}' の値 '{1}' が妥当ではありません。";

//==============================================================================
	/** を入力して下さい。 */
	public  String pleaseEnter(String itemName){
		// {0} in the template is replaced with itemName.
		return BcMessageCreator.getInstance().bindMessage(
			_0_を入力して下さい, itemName);

	}

	/** を入力して下さい。 */
	public  void pleaseEnter(
		String itemName, BcResult result)
	{
		result.addError(pleaseEnter(itemName));
	}

	/** textが入力されていなければエラーを追加する。 */
	public  void pleaseEnter(
		String itemName, String value, BcResult result)
	{
		// The error is added only when BcStringUtil.isEmpty reports the value as empty.
		if(BcStringUtil.isEmpty(value)){
			pleaseEnter(itemName, result);
		}
	}

	/** チェック */
	public void notNullable(Object value, String itemName, Collection resultCollection){
		// Follows the same rule as pleaseEnter but writes into any collection the caller supplies.
		if(!BcStringUtil.isEmpty(value)){
			return;
		}
		String msg = pleaseEnter(itemName);
		resultCollection.add(msg);
	}

	/** チェック */
	public void notNullable(BcResult result, Object value, String itemName){
		// Passes the result's error list, so the message lands among its errors.
		notNullable(value, itemName, result.getErrorList());
	}



	/**
	 * yyyyMMddチェック
	 * @param result
	 * @param yyyyMMdd
	 * @param nullable 空でもよけばtrue
	 * @param itemName
	 */
	public void chaekDate(BcResult result, int yyyyMMdd, boolean nullable, String itemName){
		// Checks presence only: zero or below counts as missing unless nullable, and any positive
		// number, such as 99999999, passes without a calendar check.
		if(yyyyMMdd <= 0 && !nullable){
			result.addError(pleaseEnter(itemName));			//を入力して下さい。
		}
	}

	/**
	 * 日付 チェック
	 */
	public void chaekDate(BcResult result, int yyyyMMdd, String itemName){
		chaekDate(result, yyyyMMdd, false, itemName);
	}

	/**
	 * 日付 チェック (文字列)
	 */
	public void chaekDate(BcResult result, String yyyyMMddStr, boolean nullable, String itemName){
		// An empty string is skipped only when nullable; when not nullable it still goes on to
		// parsing.
		if(BcStringUtil.isEmpty(yyyyMMddStr) && nullable){
			return;
		}

		Calendar calendar = null;
		// A parse exception is logged and leaves calendar null, which the next step reports as an
		// unparseable date.
		try{
			calendar = BcTimeUtil.toCalendar(yyyyMMddStr);
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}

		if(calendar == null){
			result.addError("日付として解析できません。'" + yyyyMMddStr + "'");
			return;
		}
		// A parsed date is turned back into yyyyMMdd form and run through the non-nullable int
		// check.
		int yyyyMMdd = BcTimeUtil.toYyyyMMdd(calendar);
		chaekDate(result, yyyyMMdd, itemName);
	}

//==============================================================================
	//範囲チェック

	/** 逆順チェック */
	public void numberSeq(
		Number stratNum, Number endNum,
		String stratNumName, String endNumName, Collection<Object> resultCollection)
	{
		// Compares as double, so mixed Number types work. Equal values pass, and a null bound
		// throws NullPointerException.
		if(stratNum.doubleValue() > endNum.doubleValue()){
			resultCollection.add(stratNumName + "と" + endNumName + "が逆転しています。");
		}
	}

	/** 文字列長さチェック */
	public void textLength(
		String value, int min, int max,
		boolean nullable, String itemName,
		Collection<Object> resultCollection)
	{
		// Empty input returns early only when nullable; otherwise null is measured as a
		// zero-length string, which fails any positive minimum.
		if(BcStringUtil.isEmpty(value) && nullable){
			return;
		}
		if(value == null){
			value = "";
		}
		//--- チェック処理
		int length = value.length();
		// A bound of zero or below turns that side off. Example: with min 2 and max 5, "abcdef"
		// has length 6, so only the maximum message is added. Without itemName the value itself is
		// quoted.
		if(min > 0 && length < min){
			if(!BcStringUtil.isEmpty(itemName)){
				resultCollection.add(itemName + "は " + min + " 文字以上でなければなりません。");
			}else{
				resultCollection.add("'" + value + "' は " + min + " 文字以上でなければなりません。");
			}
		}
		if(max > 0 && length > max){
			if(!BcStringUtil.isEmpty(itemName)){
				resultCollection.add(itemName + "は " + max + " 文字以下でなければなりません。");
			}else{
				resultCollection.add("'" + value + "' は " + max + " 文字以下でなければなりません。");
			}
		}
	}

	/** 文字列長さチェック */
	public void textLength(
		String value, int targetLength,
		boolean nullable, String itemName,
		Collection<Object> resultCollection)
	{
		if(BcStringUtil.isEmpty(value) && nullable){
			return;
		}
		if(value == null){
			value = "";
		}
		//--- チェック処理
		BcLogUtil.debug("textLength:targetLength=" + targetLength + " value.length()=" + value.length());
		// A targetLength of zero or below turns the exact-length check off.
		if(targetLength > 0){
			int length = value.length();
			if(length != targetLength){
				if(!BcStringUtil.isEmpty(itemName)){
					resultCollection.add(itemName + "は " + targetLength + " 文字でなければなりません。");
				}else{
					resultCollection.add(targetLength + " 文字でなければなりません。");
				}
			}
		}
	}





//==============================================================================
	//範囲系

	/**
	 * 年の有効性チェック
	 * @param year
	 * @param itemName
	 * @param result
	 */
	public void varidateYear(Integer year, String itemName, BcResult result){
		// Only presence is checked; any non-null year passes.
		if(year == null){
			result.addError(itemName + "が設定されていません。");
		}
	}

	/**
	 * 月の有効性チェック
	 * @param month
	 * @param itemName
	 * @param result
	 */
	public void varidateMonth(Integer month, String itemName, BcResult result){
		// Null and values outside 1..12 get different messages.
		if(month == null){
			result.addError(itemName + "が設定されていません。");
		}else if(month < 1 || month > 12){
			result.addError(itemName + "の値 " + month + " が正しくありません。");
		}
	}

	/**
	 * 期間の有効性チェック
	 * @param year
	 * @param month
	 * @param differenceMonthMax
	 * @param itemName
	 * @param result
	 */
	public void varidateTerm(
		Integer year, Integer month,
		int differenceMonthMax, String itemName,
		BcResult result
	){
        if(year == null || month == null){
            result.addError(itemName + "が設定されていません。");
            return;
        }
        Calendar baseCal = BcTimeUtil.createCalendar();
        // toCalendarMonthId receives month - 1, a zero-based month id, with day 1 as the anchor
        // for that month.
        int monthId = month - 1;
        Calendar cal1 = BcTimeUtil.toCalendarMonthId(year, monthId, 1);
        int differenceMonth = BcTimeUtil.differenceMonth(baseCal, cal1);
        // The sign is ignored, so months before and after the base count alike, and reaching the
        // limit already warns: with differenceMonthMax 3, a difference of -3 or 3 warns and 2 does
        // not.
        if(Math.abs(differenceMonth) >= differenceMonthMax){
            String msg =
            	itemName + "が本日を基準に前後 " + differenceMonthMax +
            	" ヶ月を超過してます。";
            result.addWarn(msg);
        }
	}


//==============================================================================
	/** ファイルの存在チェック */
	public  boolean isFileExists(
		String filePath, 
		String name, 
		Collection<Object> resultCollection)
	{
		//--- 指定があるか
		if(BcStringUtil.isEmpty(filePath)){
			// An empty path and a missing file each add one message and return false; true means
			// File.exists found the path.
			resultCollection.add("パスが設定されていません。");
			return false;
		}
		//--- 存在チェック
		File file = new File(filePath);
		if(!file.exists()){
			resultCollection.add(notExists(filePath));
			return false;
		}
		return true;
	}

	/** ファイルが存在しない */
	public String notExists(String name){
		// MessageFormat fills {0} with the given text.
		return MessageFormat.format("{0} は存在しません。", name);
	}

	/** 値が妥当ではないエラーメッセージを取得 */
	public String notReasonable(String itemName, String value){
		// {0} receives itemName and {1} receives value.
		return BcMessageCreator.getInstance().bindMessage(
			_0_の値_1_が妥当ではありません, itemName, value);
	}

}
