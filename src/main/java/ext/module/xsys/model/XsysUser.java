/*
 * Persistent user record for the ORM layer, keyed through getDataId with columnNameConvert
 * enabled; the constructor calls clear, so a new instance starts with null strings and a zero
 * passwordExpirationDate.
 */
package ext.module.xsys.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XsysUser extends OrmDataIdImpl implements Serializable, Cloneable {

    private static final long serialVersionUID = 5202804623374905486L;
    /**
     * ユーザー名.
     */
    public String userName;
    /**
     * パスワード.
     */
    public String password;
    /**
     * 権限ID.
     */
    public String permissionIds;
    /**
     * パスワード期限日.
     */
    public int passwordExpirationDate;

    public XsysUser() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        userName = null;
        password = null;
        permissionIds = null;
        passwordExpirationDate = 0;
    }
}
