/*
 * Persists one import run record: the source file and its preserve url, size and last-modified
 * time, the definition file, start and end times, the row range and completed rows, the user, and
 * small arrays of extra int and text values. The annotation names getDataId as the primary key
 * method.
 */
package ext.module.impt.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class ImptImportContext extends OrmDataIdImpl implements Serializable {

    private static final long serialVersionUID = 8422124090089141668L;
    public String name;
    public String sourceUrl;
    public String sourcePreserveUrl;
    public Calendar fileLastModified;
    public long fileSize;
    public String defineFileName;
    public Calendar startTime;
    public Calendar endTime;
    public int processModeId;
    public int startDataNo;
    public int endDataNo;
    public int completeRow;
    public int userId;
    /**
     * arrayLength 5 matches the five-element array allocated in clear().
     */
    @OrmPersistenceField(columnName="int_item_??", arrayLength=5, baseNumber=1)
    public int[] intItems;
    /**
     * arrayLength 3 matches the three slots allocated in clear().
     */
    @OrmPersistenceField(columnName="text_item_??", arrayLength=3, baseNumber=1)
    public String[] textItems;
    public String note;
    
    /**
     * construct
     */
    public ImptImportContext() {
        super();
        clear();
    }
    /**
     * 清空
     */
    @Override
    public void clear() {
        super.clear();
        name = null;
        sourceUrl = null;
        sourcePreserveUrl = null;
        fileLastModified = null;
        fileSize = -1;
        defineFileName = null;
        startTime = null;
        endTime = null;
        processModeId = -1;
        startDataNo = -1;
        endDataNo = -1;
        completeRow = -1;
        userId = -1;
        // clear() allocates new arrays instead of refilling the old ones, so an array obtained
        // before clear() keeps its old values; int slots start at -1.
        intItems = new int[5];
        for(int i = 0; i < intItems.length; i++) {
            intItems[i] = -1;
        }
        textItems = new String[3];
        for(int i = 0; i < 3; i++) {
            textItems[i] = null;
        }
        note = null;
    }
}
