package ext.lib.orm.entity;

import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 *
 * ORM上書き型,論理削除用インタフェイス定義。
 *
 */
public interface OrmOverwrite extends OrmAddOnly {
    //--------------------------------------------------------------------------
    /**
     * 更新タイムスタンプ
     *
     * @return 更新タイムスタンプ
     */
    public Calendar getUpdateTimestamp();

    /**
     * 更新タイムスタンプ
     *
     * @param updateTimestamp 更新タイムスタンプ
     */
    public void setUpdateTimestamp(Calendar updateTimestamp);

    /**
     * ユーザID
     *
     * @return ユーザID
     */
    public int getUpdateUserId();

    /**
     * ユーザID
     *
     * @param updateUserId ユーザID
     */
    public void setUpdateUserId(int updateUserId);

    /**
     * 廃止タイムスタンプ
     *
     * @return 廃止タイムスタンプ
     */
    public Calendar getDeleteTimestamp();

    /**
     * 廃止タイムスタンプ
     *
     * @param deleteTimestamp 廃止タイムスタンプ
     */
    public void setDeleteTimestamp(Calendar deleteTimestamp);

    /**
     * ユーザID
     *
     * @return ユーザID
     */
    public int getDeleteUserId();

    /**
     * ユーザID
     *
     * @param deleteUserId ユーザID
     */
    public void setDeleteUserId(int deleteUserId);


}
