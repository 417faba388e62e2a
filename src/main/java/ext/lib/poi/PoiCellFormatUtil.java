/*
 * Formats dates for Excel cells by mapping a numeric display format id to a fixed
 * SimpleDateFormat. Ids that are not listed fall back to NONE, which uses yyyy/MM/dd. After
 * formatting, any Japanese era names in the text are rewritten to their codes. Each enum constant
 * holds one DateFormat, created once when the enum is initialized and reused on every call.
 * Era-based patterns use the Japanese locale declared at the bottom of the class.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil_JP;
import ext.base.log.BcLogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Excelのセルの表示書式に従って、表示値を取得する為のユーティリティです。
 * <p>
 * セルに付加された表示書式は、Excelの ＩＤ体系となっており、ＸＬＳＸのＩＤとして、定義しています。
 * </p>
 *
 */
public class PoiCellFormatUtil {

	enum CellDateFormat{
		NONE(-1, new SimpleDateFormat("yyyy/MM/dd")),
		FORMAT_14(14, new SimpleDateFormat("yyyy/M/d")),
		/**
		 * locale is the outer class's static field, read when this enum is first initialized; with
		 * that locale, G prints the era name and y the year within the era.
		 */
		FORMAT_56(56, new SimpleDateFormat("M月d日", locale)),
		FORMAT_57(57, new SimpleDateFormat("GGGGyy/M/d", locale)),
		FORMAT_58(58, new SimpleDateFormat("GGGGyy年M月d日", locale)),
		FORMAT_176(176, new SimpleDateFormat("GGGGyy/M/d", locale)),
		/**
		 * The pattern ends in a tab, so every value in this format carries a trailing tab
		 * character.
		 */
		FORMAT_178(178, new SimpleDateFormat("yyyy年M月d日\t", locale));

		private int formatNo;

		private DateFormat dateFormat;

		private CellDateFormat(int formatNo,DateFormat dateFormat){
			this.formatNo=formatNo;
			this.dateFormat=dateFormat;
		}

		public DateFormat getDateFormat(){
			return this.dateFormat;
		}

		public int getFormatNo() {
			return formatNo;
		}
	}

	private PoiCellFormatUtil(){};

	/**
	 * Linear search over the constants; an unlisted id such as 0 returns NONE, and -1 returns NONE
	 * as well because NONE carries that number.
	 */
	public static CellDateFormat getFormt(int formatId) {
		for(CellDateFormat format: CellDateFormat.values()) {
			if(format.getFormatNo() == formatId) {
				return format;
			}
		}
		return CellDateFormat.NONE;
	}
	
	/**
	 * Also returns true for -1, because NONE carries that number.
	 */
	public static boolean contains(int formatNo) {
		for(CellDateFormat format: CellDateFormat.values()) {
			if(format.getFormatNo() == formatNo) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 日付、日付時間型のセルの場合、セルの表示書式によって、表示値フォーマットを往ただします。
	 * <p>
	 * このメソッで、セルの表示書式と合わせて、パラメータのタイムことに合わせて、フォーマットを行います。
	 * </p>
	 *
	 * @param date 時点
	 * @param formatNo 表示フォマットＩＤ
	 * @return フォーマット後の日付文字列
	 */
	public static String formt(Date date, int formatNo) {
		BcLogUtil.debug("formt:.date=" + date + " formatNo=" + formatNo);
		// TODO 西暦月日のみのフォマットですが、ここで複雑なフォーマット時間があった場合、ＸＬＳＸのセルの型などとの比較はまだの未実装です。
		CellDateFormat dateFormat = getFormt(formatNo);
		DateFormat sdf = dateFormat.getDateFormat();
		String str = sdf.format(date);
		BcLogUtil.debug("str=" + str);
		// ここで日本の元号を取得します
		for (BcTimeUtil_JP.Era era : BcTimeUtil_JP.Era.values()) {
			// 元号がある場合
			boolean contains = str.indexOf(era.name()) >= 0;
			// Once the text contains an era constant's name, every slash becomes a dot before the
			// name is replaced by its code, so "<era>05/4/1" becomes "<era>05.4.1"; the
			// replacement still runs for each era.
			if (contains) {
				// 年の区分符号をドットに変更します
				str = BcStringUtil.replace(str, BcStringUtil.SLASH_STR,
						BcStringUtil.DOT_STR).toString();
			}
			// 元号名称を元号ＣＯＤＥ表象に置き換えします
			str = BcStringUtil.replace(str, era.name(), era.getCode()).toString();
		}
		return str;
	}

	/**
	 * The JP variant of the ja_JP locale makes Java use the Japanese imperial calendar.
	 */
	static Locale locale = new Locale("ja", "JP", "JP");
}
