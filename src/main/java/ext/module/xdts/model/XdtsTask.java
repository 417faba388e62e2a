/*
 * Persisted task record that links a timer and a connection profile by id, with an execution
 * order, a name, a query text and a note; clear() sets both ids and the order to -1.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsTask extends OrmAdditionImpl implements Serializable {

    private static final long serialVersionUID = 3595907740791537118L;

    public int timerId;

    public int executeOrder;
    
    public int profileId;

    public String name;

    public String query;

    public String note;

    public XdtsTask() {
        clear();
    }

    @Override
    public void clear() {
        super.clear();

        timerId = -1;
        executeOrder = -1;
        profileId = -1;
        name = null;
        query = null;
        note = null;
    }

}
