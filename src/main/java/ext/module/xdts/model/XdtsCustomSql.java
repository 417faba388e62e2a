/*
 * Persisted record of a saved SQL statement, tied to a connection profile by profileId, with a
 * name, group and note. The ORM annotation keys rows on getDataId(), and the sql and note fields
 * map to columns whose names end in an underscore. clear() sets the fields back to an empty state,
 * and toString() builds a short label.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsCustomSql extends OrmAdditionImpl implements Serializable {

    private static final long serialVersionUID = 3595907740791537118L;

    @ApcmFieldAnnotation(name = "プロファイルID")
    public int profileId;

    @ApcmFieldAnnotation(name = "プロファイル名", dataSize = "255")
    public String name;

    @ApcmFieldAnnotation(name = "SQL")
    @OrmPersistenceField(columnName = "sql_")
    public String sql;

    @ApcmFieldAnnotation(name = "グループ", dataSize = "255")
    public String group;

    @ApcmFieldAnnotation(name = "備考")
    @OrmPersistenceField(columnName = "note_")
    public String note;

    public XdtsCustomSql() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();

        profileId = -1;
        name = null;
        sql = null;
        group = null;
        note = null;
    }

    @Override
    public String toString() {
        // Only the class name, id, profileId and name are written, and sql, group and note are
        // left out, e.g. "XdtsCustomSql:ID=5 profileId=2 name=daily".
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName())
                .append(":ID=").append(getDataId())
                .append(" profileId=").append(profileId)
                .append(" name=").append(name);

        return builder.toString();
    }

}
