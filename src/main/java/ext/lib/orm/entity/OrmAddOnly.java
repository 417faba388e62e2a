package ext.lib.orm.entity;

import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 *
 * データ追加のみのインタフェイス定義。
 *
 * id(unique id)は {@link OrmDataId} にて定義する。
 *
 */
public interface OrmAddOnly extends OrmDataId {
    //--------------------------------------------------------------------------
    /**
     * タイムスタンプ
     *
     * @return タイムスタンプ
     */
    public Calendar getAddTimestamp();

    /**
     * タイムスタンプ
     *
     * @param addTimestamp タイムスタンプ
     */
    public void setAddTimestamp(Calendar addTimestamp); 

    /**
     * ユーザID
     *
     * @return ユーザID
     */
    public int getAddUserId();

    /**
     * ユーザID
     *
     * @param addUserId ユーザID
     */
    public void setAddUserId(int addUserId); 


}
