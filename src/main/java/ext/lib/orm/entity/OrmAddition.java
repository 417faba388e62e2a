package ext.lib.orm.entity;

import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 *
 * ORM追記型インタフェイス定義。
 *
 */
public interface OrmAddition extends OrmObjectId {
    //--------------------------------------------------------------------------
    /**
     * PK number id.
     *
     * @return PK number id.
     */
    public long getNoid();


    /**
     * PK number id.
     *
     * @param id PK number id.
     */
    public void setNoid(long id);


    /**
     * add timestamp.
     *
     * @return add timestamp.
     */
    public Calendar getAddTimestamp();


    /**
     * add timestamp.
     *
     * @param addTimestamp add timestamp.
     */
    public void setAddTimestamp(Calendar addTimestamp);


    /**
     * add user id.
     *
     * @return add user id.
     */
    public int getAddUserId();


    /**
     * add user id.
     *
     * @param addUserId add user id.
     */
    public void setAddUserId(int addUserId);


    /**
     * 
     * @return 追加か更新か
     */
    public boolean isAddition();


    /**
     * 
     * @param b 追加か更新か
     */
    public void setAddition(boolean b);


}
