/*
 * Converts a value to a requested target class, choosing a route by the value's runtime type.
 * objectConvert is the entry point. It returns nulls, primitive defaults and same-class values
 * early, turns any Date into a Calendar, then hands numbers to numberToObject, text to
 * stringToObject and calendars to calendarToObject, and reads Blob and Clob content itself. The
 * three helpers are public and can also be called directly. An unsupported pair raises a plain
 * Exception naming the source and target classes.
 */
package ext.base.util;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BcObjectConvertor {
	/**
	 *  インスタンス化を防ぐためのデフォルトコンストラクタです。
	 */
	private BcObjectConvertor() {
	}
	/**
	 * A null value yields the primitive default when the target is primitive, otherwise null. A
	 * value whose class already equals the target is returned unchanged, without a copy.
	 */
	public static Object objectConvert(Object value, Class toClass, String formatPattern, Locale locale) throws Exception {
		if (value == null) {
			if (toClass.isPrimitive()) {
				return BcLangUtil.getDefaultValue(toClass);
			} else {
				return null;
			}
		}
		Object newValue = null;
		Class fromClass = value.getClass();
		if (fromClass.equals(toClass)) {
			return value;
		}
		// Date -> Calendar
		if (Date.class.isAssignableFrom(fromClass)) {
		    Calendar calendar = BcTimeUtil.createCalendar();
		    calendar.setTime((Date)value);
		    value = calendar;
		    fromClass = value.getClass();
		}
		// A Boolean is converted only to text; for any other target the same Boolean object is
		// returned unconverted.
		if (Boolean.class.isAssignableFrom(fromClass)) {
			if (CharSequence.class.isAssignableFrom(toClass)) {
				newValue = Boolean.toString((Boolean) value);
			} else {
				newValue = value;
			}
		} else if (BigDecimal.class.isAssignableFrom(fromClass)) {
			if (BigDecimal.class.isAssignableFrom(toClass)) {
				newValue = value;
			} else {
				newValue = numberToObject((Number) value, toClass, formatPattern, locale);
			}
		} else if (Number.class.isAssignableFrom(fromClass)) {
			newValue = numberToObject((Number) value, toClass, formatPattern, locale);
		} else if (CharSequence.class.isAssignableFrom(fromClass)) {
			newValue = stringToObject(value.toString(), toClass, formatPattern, locale);
		} else if (Calendar.class.isAssignableFrom(fromClass)) {
			newValue = calendarToObject((Calendar) value, toClass, formatPattern, locale);
		} else if (Blob.class.isAssignableFrom(fromClass)) {
			Blob blob = (Blob) value;
			if (BcLangUtil.isByteArray(toClass)) {
				// Blob bytes are read through BcStreamUtil.readWithClose, and a byte array is the
				// only Blob target accepted.
				byte[] bytes = BcStreamUtil.readWithClose(blob.getBinaryStream());
				newValue = bytes;
			} else {
				throw new Exception(fromClass.getName() + " -> " + toClass.getName());
			}
		} else if (Clob.class.isAssignableFrom(fromClass)) {
			Clob clob = (Clob) value;
			// Clob positions start at 1, so this reads the content from the first character for
			// the reported length, whatever the target class.
			newValue = clob.getSubString(1, (int) clob.length());
		} else {
			// Any other source type can only become text, by passing its toString output to
			// stringToObject.
			if (CharSequence.class.isAssignableFrom(toClass)) {
				newValue = stringToObject(value.toString(), toClass, formatPattern, locale);
			} else {
				throw new Exception(fromClass.getName() + " -> " + toClass.getName());
			}
		}
		return newValue;
	}
	public static Object objectConvert(Object srcObj, Class toClass) throws Exception {
		return objectConvert(srcObj, toClass, null, null);
	}
	/**
	 * 数値をオブジェクトに変換します。
	 *
	 * @param number
	 * @param toClass
	 * @param formatPattern
	 * @param locale
	 * @return
	 */
	public static Object numberToObject(Number number, Class toClass, String formatPattern, Locale locale) throws Exception {
		// As in objectConvert, a null number gives a primitive default or null; here the default
		// is looked up through the wrapper class.
		if (number == null) {
			if (toClass.isPrimitive()) {
				Class wrapperClass = BcLangUtil.toWrapperClass(toClass);
				return BcLangUtil.getDefaultValue(wrapperClass);
			} else {
				return null;
			}
		}
		// Narrowing follows Java's primitive conversions, so 300 asked for as a byte gives 44, and
		// 2.9 as an int gives 2.
		if (toClass.equals(Long.class) || toClass.equals(long.class)) {
			return number.longValue();
		} else if (toClass.equals(Integer.class) || toClass.equals(int.class)) {
			return number.intValue();
		} else if (toClass.equals(Short.class) || toClass.equals(short.class)) {
			return number.shortValue();
		} else if (toClass.equals(Byte.class) || toClass.equals(byte.class)) {
			return number.byteValue();
		} else if (toClass.equals(Double.class) || toClass.equals(double.class)) {
			return number.doubleValue();
		} else if (toClass.equals(Float.class) || toClass.equals(float.class)) {
			return number.floatValue();
		} else if (toClass.equals(BigDecimal.class)) {
			// Building from toString keeps the decimal text, so a Double of 0.1 becomes exactly
			// 0.1 rather than its binary expansion.
			return new BigDecimal(number.toString());
		} else if (toClass.equals(String.class)) {
			// 書式パターンは使用しません
			formatPattern = null;
			if (formatPattern != null) {
				DecimalFormat decimalFormat = new DecimalFormat(formatPattern);
				return decimalFormat.format(number);
			} else if (locale != null) {
				NumberFormat numberFormat = NumberFormat.getInstance(locale);
				return numberFormat.format(number);
			}
			return number.toString();
		} else if (toClass.equals(Boolean.class) || toClass.equals(boolean.class)) {
			// The number is cut to an int before BcBooleanUtil decides, so 0.7 is judged as 0.
			return BcBooleanUtil.toBoolean(number.intValue());
		} else {
			throw new Exception("Can not convert."+Number.class.getName() + " -> " + toClass.getName());
		}
	}
	/**
	 * 文字列をオブジェクトに変換します。
	 * @param src
	 * @param toClass
	 * @param formatPattern
	 * @param locale
	 * @return
	 * @throws Exception
	 */
	public static Object stringToObject(String src, Class toClass, String formatPattern, Locale locale) throws Exception {
		// Null or empty text gives null, or a primitive default when the target is primitive,
		// before any parsing is attempted.
		if (BcStringUtil.isEmpty(src)) {
			if (toClass.isPrimitive()) {
				Class wrapperClass = BcLangUtil.toWrapperClass(toClass);
				return BcLangUtil.getDefaultValue(wrapperClass);
			} else {
				return null;
			}
		}
		Object convValue = null;
		if (toClass.equals(Integer.class) || toClass.equals(int.class)) {
			// The numeric wrapper constructors throw NumberFormatException on text they cannot
			// parse, such as "12 " with a trailing space.
			convValue = new Integer(src);
		} else if (toClass.equals(Short.class) || toClass.equals(short.class)) {
			convValue = new Short(src);
		} else if (toClass.equals(Long.class) || toClass.equals(long.class)) {
			convValue = new Long(src);
		} else if (toClass.equals(Character.class) || toClass.equals(char.class)) {
			// Only the first character is kept, so "abc" becomes 'a'.
			convValue = new Character(src.charAt(0));
		} else if (toClass.equals(Byte.class) || toClass.equals(byte.class)) {
			convValue = new Byte(src);
		} else if (toClass.equals(Float.class) || toClass.equals(float.class)) {
			convValue = new Float(src);
		} else if (toClass.equals(Double.class) || toClass.equals(double.class)) {
			convValue = new Double(src);
		} else if (toClass.equals(BigDecimal.class)) {
			convValue = new BigDecimal(src);
		} else if (toClass.equals(Boolean.class) || toClass.equals(boolean.class)) {
			// Gives true only for "true" in any letter case; any other text, like "yes", gives
			// false.
			convValue = new Boolean(src);
		} else if (toClass.equals(String.class)) {
			convValue = src.toString();
		} else if (toClass.equals(StringBuilder.class)) {
			convValue = new StringBuilder(src);
		} else if (toClass.equals(StringBuffer.class)) {
			convValue = new StringBuffer(src);
		} else if (Enum.class.isAssignableFrom(toClass)) {
			BcLogUtil.debug("#### toClass="+toClass.getName());
			convValue = BcLangUtil.getEnumByName(toClass, src);
		} else if (toClass.equals(Calendar.class)) {
			if (!BcStringUtil.isEmpty(src)) {
				convValue = BcTimeUtil.toCalendar(src, formatPattern);
			}
		} else if (toClass.equals(Date.class)) {
			if (!BcStringUtil.isEmpty(src)) {
				// Every date-like target parses through BcTimeUtil.toCalendar with the format
				// pattern and then takes the calendar's milliseconds.
				Calendar calendar = BcTimeUtil.toCalendar(src, formatPattern);
				convValue = new Date(calendar.getTimeInMillis());
			}
		} else if (toClass.equals(Timestamp.class)) {
			if (!BcStringUtil.isEmpty(src)) {
				Calendar calendar = BcTimeUtil.toCalendar(src, formatPattern);
				convValue = new Timestamp(calendar.getTimeInMillis());
			}
		} else if (toClass.equals(java.sql.Date.class)) {
			if (!BcStringUtil.isEmpty(src)) {
				Calendar calendar = BcTimeUtil.toCalendar(src, formatPattern);
				convValue = new java.sql.Date(calendar.getTimeInMillis());
			}
		} else if (toClass.equals(Time.class)) {
			if (!BcStringUtil.isEmpty(src)) {
				Calendar calendar = BcTimeUtil.toCalendar(src, formatPattern);
				convValue = new Time(calendar.getTimeInMillis());
			}
		} else {
			throw new Exception(String.class.getName() + " -> " + toClass.getName());
		}
		return convValue;
	}
	/**
	 *
	 * @param calendar
	 * @param toClass
	 * @param formatPattern
	 * @param locale
	 * @return
	 * @throws Exception
	 */
	public static Object calendarToObject(Calendar calendar, Class toClass, String formatPattern, Locale locale) throws Exception {
		if (toClass.equals(Calendar.class)) {
			// A clone is returned so that changes to the result do not alter the caller's
			// calendar.
			return (Calendar) calendar.clone();
		} else if (toClass.equals(String.class)) {
			// Only the String target uses the format pattern and locale; the other targets copy
			// the instant in milliseconds.
			return BcTimeUtil.toString(calendar, formatPattern, locale);
		} else if (toClass.equals(Date.class)) {
			return new Date(calendar.getTimeInMillis());
		} else if (toClass.equals(Timestamp.class)) {
			return new Timestamp(calendar.getTimeInMillis());
		} else if (toClass.equals(java.sql.Date.class)) {
			return new java.sql.Date(calendar.getTimeInMillis());
		} else if (toClass.equals(Time.class)) {
			return new Time(calendar.getTimeInMillis());
		} else {
			throw new Exception(Calendar.class.getName() + " -> " + toClass.getName());
		}
	}
}
