/*
 * Input validators that add Japanese error messages to a caller-supplied list instead of throwing,
 * so the caller checks the list afterwards. The date checks go through checkDateTime2, which
 * parses with BcTimeUtil.toCalendar, and the String variants format a parsed value back with the
 * same pattern. Length checks name the field in messages when a name is given and use the value
 * otherwise.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;

import java.util.Calendar;
import java.util.List;

/**
 * データチェック
 */
public final class BcDataCheckUtil {
    /**
     * Wording for a missing required value, shared by the date and required checks.
     */
    public static String createInputDemandMessage(String name) {
        return "'" + name + "' を入力して下さい。";
    }

    private BcDataCheckUtil() {
    }

    /**
     * 日時にキャストできるかチェックする。
     *
     * @param value
     * @param format
     * @param nullable
     * @param name
     * @param msgList
     * @return java.util.Calendar
     */
    public static Calendar checkDateTime2(String value, String format, boolean nullable, String name, List<String> msgList) {
        // Returns null both for empty input and for a value that fails to parse, so callers must
        // look at msgList to tell them apart. An empty value adds a message only when nullable is
        // false, labelled with name or a fallback label.
        Calendar calendar = null;
        if (!BcStringUtil.isEmpty(value)) {
            try {
                calendar = BcTimeUtil.toCalendar(value, format);
            } catch (Exception ex) {
                if (!BcStringUtil.isEmpty(name)) {
                    msgList.add(name + "の値 '" + value + "' が日付として識別できません。");
                } else {
                    msgList.add("'" + value + "' が日付として識別できません。");
                }
            }
        } else {
            if (nullable) {
            } else {
                if (!BcStringUtil.isEmpty(name)) {
                    msgList.add(createInputDemandMessage(name));
                } else {
                    msgList.add(createInputDemandMessage("日付"));
                }
            }
        }
        return calendar;
    }

    /**
     * 日時にキャストできるかチェックする。
     *
     * @param value
     * @param nullable
     * @param name
     * @param msgList
     * @return java.util.Calendar
     */
    public static Calendar checkDate2(String value, boolean nullable, String name, List<String> msgList) {
        Calendar calendar = checkDateTime2(value, "yyyy/MM/dd", nullable, name, msgList);
        return calendar;
    }

    /**
     * 日時にキャストできるかチェックする。<br>
     * キャストすると日付文字に戻す。
     *
     * @param value
     * @param format
     * @param nullable
     * @param name
     * @param msgList
     * @return java.lang.String
     */
    public static String checkDateTime(String value, String format, boolean nullable, String name, List<String> msgList) {
        Calendar calendar = checkDateTime2(value, format, nullable, name, msgList);
        // On success the value is formatted back from the parsed Calendar with the same pattern;
        // on failure or empty input the original value is returned unchanged.
        String resValue = value;
        if (calendar != null) {
            resValue = BcTimeUtil.toString(calendar, format);
        }
        return resValue;
    }

    /**
     * 日時にキャストできるかチェックする。<br>
     * ・日時に変換後、文字に戻して返す。
     *
     * @param value
     * @param nullable
     * @param name
     * @param msgList
     * @return java.lang.String
     */
    public static String checkDate(String value, boolean nullable, String name, List<String> msgList) {
        return checkDateTime(value, "yyyy/MM/dd", nullable, name, msgList);
    }

    /**
     * ・nullまたは""でない
     *
     * @param value
     * @param name
     * @param msgList
     */
    public static void textNotNullable(String value, String name, List<String> msgList) {
        if (!BcStringUtil.isEmpty(value)) {
        } else {
            msgList.add(createInputDemandMessage(name));
        }
    }

    /**
     * ・0より上
     *
     * @param value
     * @param name
     * @param msgList
     */
    public static void textNotNullable(double value, String name, List<String> msgList) {
        // This overload checks a number: only values above zero pass, so 0 and negatives get the
        // required message.
        if (value > 0) {
        } else {
            msgList.add(createInputDemandMessage(name));
        }
    }

    /**
     * 文字数チェック
     *
     * @param value
     * @param min   0より大きい場合、最小サイズ
     * @param max   0より大きい場合、最大サイズ
     * @param name
     * @param msgList
     */
    public static void textLength(String value, int min, int max, boolean nullable, String name, List<String> msgList) {
        // An empty value returns early only when nullable; otherwise null is treated as "" so the
        // minimum check reports it.
        if (BcStringUtil.isEmpty(value)) {
            if (nullable) {
                return;
            }
        }
        if (value == null) {
            value = "";
        }

        int length = value.length();
        // A min or max of zero or less turns that bound off: with min 3 and max 0, "ab" gets one
        // message and "abcdef" none. Length is String.length(), counted in UTF-16 code units.
        if (min > 0) {
            if (length < min) {
                if (!BcStringUtil.isEmpty(name)) {
                    msgList.add("'" + name + "' は " + min + " 文字以上でなければなりません。");
                } else {
                    msgList.add("'" + value + "' は " + min + " 文字以上でなければなりません。");
                }
            }
        }
        if (max > 0) {
            if (length > max) {
                if (!BcStringUtil.isEmpty(name)) {
                    msgList.add("'" + name + "' は " + max + " 文字以下でなければなりません。");
                } else {
                    msgList.add("'" + value + "' は " + max + " 文字以下でなければなりません。");
                }
            }
        }
    }

    /**
     * 文字数チェック
     *
     * @param value
     * @param targetLength
     * @param name
     * @param msgList
     */
    public static void textLength(String value, int targetLength, boolean nullable, String name, List<String> msgList) {
        if (BcStringUtil.isEmpty(value)) {
            if (nullable) {
                return;
            }
        }
        if (value == null) {
            value = "";
        }
        // Exact-length check that targetLength zero or less turns off; without a name the message
        // leaves out the value.
        if (targetLength > 0) {
            int length = value.length();
            if (length != targetLength) {
                if (!BcStringUtil.isEmpty(name)) {
                    msgList.add("'" + name + "' は " + targetLength + " 文字でなければなりません。");
                } else {
                    msgList.add(targetLength + " 文字でなければなりません。");
                }
            }
        }
    }
}
