package ext.libx.etc.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * <P> EtcWord Language System </p>
 *
 */
@OrmPersistenceEntity(primaryKeyField = "profileId, code, lang", columnNameConvert = true)
public class EtcWord implements Serializable, Cloneable {
    private static final long serialVersionUID = 2572432510147554095L;

    /**
     * <p> コンストラクタ </p>
     */
    public EtcWord() {
        clear();
    }

    /**
     * <P> clear this object </p>
     */
    public void clear() {
        // profileId, code and lang make up the primary key named in the entity annotation, so all
        // three have to be set before the word is stored.
        profileId = -1;
        code = null;
        lang = null;
        value = null;
        note = null;
    }

    /**
     * <P> profileId </p>
     */
    public int profileId;

    /**
     * <P> constant code </p>
     */
    public String code;

    /**
     * <P> language code </p>
     */
    public String lang;

    /**
     * <P> 文字列 </p>
     */
    public String value;

    /**
     * <P> ノート </p>
     */
    public String note;

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // All fields are int or String, so the shallow copy shares no changeable state.
        return super.clone();
    }

}
