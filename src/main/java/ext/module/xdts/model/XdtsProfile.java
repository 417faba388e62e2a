/*
 * Persisted connection profile: name, JDBC driver and driver file path, URL, credentials, extra
 * parameters, product id, group and note, plus a connection time stamp and count. The ORM keys
 * rows on getDataId(), and the annotations mark name and url as required input. dtsProps holds
 * connection properties at run time only. Because it is transient, it is not written out, and
 * clear() and readObject both give it a fresh empty Properties, so it is never null after
 * construction or deserialization.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Properties;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsProfile extends OrmAdditionImpl implements Serializable, Cloneable {

    private static final long serialVersionUID = -673463253298456078L;

    @ApcmFieldAnnotation(name = "プロファイル名", dataSize = "255")
    @ApcmFieldInput(required = "true")
    public String name;

    @ApcmFieldAnnotation(name = "JDBCドライバ", dataSize = "255")
    public String driver;

    @ApcmFieldAnnotation(name = "URL", dataSize = "1024")
    @ApcmFieldInput(required = "true")
    public String url;

    @ApcmFieldAnnotation(name = "ユーザー", dataSize = "255")
    public String user;

    @ApcmFieldAnnotation(name = "パスワード", dataSize = "255")
    public String password;

    public String parameters;

    public int productId;

    @ApcmFieldAnnotation(name = "グループ", dataSize = "255")
    public String group;

    public String note;

    @ApcmFieldAnnotation(name = "ドライバファイル", dataSize = "2048")
    @OrmPersistenceField(enable = true)
    public String driverFilePath;

    public Calendar connectionTimestamp;

    public int connectionCount;

    public transient Properties dtsProps;

    public XdtsProfile() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();

        name = null;
        driver = null;
        url = null;
        user = null;
        password = null;
        parameters = null;
        productId = -1;
        group = null;
        note = null;
        connectionTimestamp = null;
        connectionCount = 0;
        dtsProps = new Properties();
    }

    /** 直列化で送られた場合も、接続プロパティ（transient）を空で持たせる。 */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject must run first to restore the non-transient fields. The transient
        // dtsProps comes back null from it, and the next step replaces that null.
        in.defaultReadObject();
        dtsProps = new Properties();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
