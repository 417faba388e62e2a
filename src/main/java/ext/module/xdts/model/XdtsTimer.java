/*
 * Persisted timer record with a name, start and end times, a trigger id, four free text values and
 * a note, keyed by getDataId() in the ORM. A cleared timer has triggerId -1, and all of its other
 * fields are null.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsTimer extends OrmAdditionImpl implements Serializable {

    private static final long serialVersionUID = -149480626343050047L;

    public String name;
    
    public Calendar startTime;
    
    public Calendar endTime;

    public int triggerId;

    public String value1;

    public String value2;

    public String value3;

    public String value4;

    public String note;

    public XdtsTimer() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();

        name = null;
        startTime = null;
        endTime = null;
        triggerId = -1;
        value1 = null;
        value2 = null;
        value3 = null;
        value4 = null;
        note = null;
    }

}
