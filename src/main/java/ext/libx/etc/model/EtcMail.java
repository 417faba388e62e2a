package ext.libx.etc.model;

import ext.lib.orm.entity.OrmPersistenceField;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

/**
 * <P> EtcMail </p>
 *
 */
public class EtcMail implements Serializable {
    private static final long serialVersionUID = -5751284199001804578L;

    /**
     * <P> コンストラクタ </p>
     */
    public EtcMail() {
        // After construction every field is null, including the recipients and the attachments.
        clear();
    }

    /**
     * <P> clear this object </p>
     */
    public void clear() {
        // The from and to fields map to columns from_ and to_. fileCollection is marked enable =
        // false for persistence.
        from = null;
        personal = null;
        to = null;
        cc = null;
        bcc = null;
        subject = null;
        content = null;
        fileCollection = null;
    }

    /**
     * <P> メールアドレス </p>
     */
    @OrmPersistenceField(columnName = "from_")
    public String from;

    /**
     * <P> 個人 </p>
     */
    public String personal;

    /**
     * <P> メールアドレス </p>
     */
    @OrmPersistenceField(columnName = "to_")
    public String to;

    /**
     * <P> メールアドレス </p>
     */
    public String cc;

    /**
     * <P> メールアドレス </p>
     */
    public String bcc;

    /**
     * <P> 件名 </p>
     */
    public String subject;

    /**
     * <P> 内容 </p>
     */
    public String content;

    /**
     * <P> 添付ファイル </p>
     */
    @OrmPersistenceField(enable = false)
    public Collection<File> fileCollection;

}
