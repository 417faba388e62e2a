/*
 * Shared constants for entity persistence: system column names, document state IDs, the open-ended
 * validity end as an int and as a Calendar, and reserved column names. The Calendar is built once,
 * in a static block, when the class loads. isSystemColumn checks a column name against
 * SYSTEM_COLUMN_NAMES by a case-insensitive suffix that must start on a word boundary.
 */
package ext.lib.orm.common;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.util.Calendar;

/**
 * BC #用实体持久化#中使用的常量定义.
 */
public final class OrmConstants {

    /** 设置字段名分隔符 */
    public static final char COLUMN_NAME_DELIMITER = ',';

    public static final int POLICY_default = 0;
    public static final int POLICY_insertOnly = 1;
    public static final int POLICY_updateOnly = 2;

    /** 系统通用字段. 对象ID  */
    public static final String TCN_sy_oid = "sy_oid";

    /** 系统通用字段. 名称ID */
    public static final String TCN_sy_noid = "sy_noid";
    /** 系统通用字段. 持久化时间戳 */
    public static final String TCN_sy_timestamp = "sy_timestamp";
    /** 系统通用字段. 持久化用户登录ID  */
    public static final String TCN_sy_user_id = "sy_user_id";
    /** 系统通用字段.  数据有效起始时间 */
    public static final String TCN_sy_apply_start = "sy_apply_start";
    /** 系统通用字段. 数据有效终止时间 */
    public static final String TCN_sy_apply_end = "sy_apply_end";
    /** 系统通用字段. 父数据记录ID */
    public static final String TCN_sy_parent_data_id = "parent_id";
    /** 系统通用字段. 数据记录ID */
    public static final String TCN_data_id = "id";
    /** 系统通用字段. 持久化时间 */
    public static final String TCN_sy_update_time = "sy_update_time";
    /** 系统通用字段. 更新用户的登录ID */
    public static final String TCN_sy_update_user_id = "sy_update_user_id";
    /** 系统通用字段. 删除时间 */
    public static final String TCN_sy_delete_time = "sy_delete_time";
    /** 系统通用字段. 删除用户的登录ID */
    public static final String TCN_sy_delete_user_id = "sy_delete_user_id";
    /** 系统通用字段. 目标数据记录ID */
    public static final String TCN_sy_to_data_id = "to_id";
    /** 系统通用字段. 域ID */
    public static final String TCN_sy_domain_id = "sy_domain_id";
    /** 系统通用字段. node 的分类*/
    public static final String TCN_sy_node_class_id = "node_class_id";

    /** 有效的文档ID */
    public static final int DOCID_valid = -1;
    /** 编辑中的文档ID */
    public static final int DOCID_editing = -2;
    /** 已经删除的文档ID */
    public static final int DOCID_deleted = -9;

    /** 系统字段名称 */
    public static final String[] SYSTEM_COLUMN_NAMES = {TCN_sy_oid, TCN_sy_noid, TCN_sy_timestamp, TCN_sy_user_id,
            TCN_sy_apply_start, TCN_sy_apply_end, TCN_data_id, TCN_sy_parent_data_id, TCN_sy_update_time,
            TCN_sy_update_user_id, TCN_sy_delete_time, TCN_sy_delete_user_id};

    /** 对于有效数据.版本生效无限 */
    public static final int APPLY_TERMINATION = 99999999;
    static {
        try {
            // Converts the fixed end-of-validity text using the matching pattern; if that throws,
            // the error is only logged and APPLY_TERMINATION_CALENDAR stays null.
            APPLY_TERMINATION_CALENDAR = BcTimeUtil.toCalendar("9999/12/31 23:59:59", "yyyy/MM/dd HH:mm:ss");
        } catch (Exception nst) {
            BcLogUtil.error(nst);
        }
    }
    /**
     * Declared after the static block that assigns it, and left without an initializer, since an
     * initializer here would run after that block and overwrite the computed value.
     */
    public static Calendar APPLY_TERMINATION_CALENDAR;

    /** 保留字段名称 */
    public static final String[] RESERVE_COLUMN_NAMES = { "group", "note", "parameter","parameters", "password", "sql",
            "value", "url", "user"};

    /** 指明NULL */
    public static String NULL = "\\0";
    /**
     * 判断是否系统保留字段.
     * @param tableColumnName 数据库字段名称
     * @throws Exception 异常
     * @return 
     * <ul>
     * <li>返回true,是系统字段</li>
     * <li>返回false,不是系统字段</li>
     * </ul>  
     */
    public static boolean isSystemColumn(String tableColumnName) throws Exception {
        // A null name throws NullPointerException at toLowerCase. Any entry can match, including
        // the short entry id, so any name ending in id after a non-alphanumeric character counts.
        boolean ret = false;
        // 根据字段名称的结尾判断是否是系统字段
        for (int i = 0; i < SYSTEM_COLUMN_NAMES.length; i++) {
            String lowerName = tableColumnName.toLowerCase();
            String systemName = SYSTEM_COLUMN_NAMES[i].toLowerCase();
            // The start index is only read after endsWith succeeds, so it is never negative when
            // charAt runs.
            int start = lowerName.length() - systemName.length();
            // For t_sy_oid, start is 2 and charAt(1) is an underscore, so this gives true; for
            // xsy_oid, charAt(0) is x, so that entry fails.
            if (lowerName.endsWith(systemName)
                    && (start == 0 || !Character.isLetterOrDigit(lowerName.charAt(start - 1)))) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    /**
     * Constructor.
     */
    private OrmConstants() {
        super();
    }
}
