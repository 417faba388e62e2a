/*
 * Carries the options of one processing run: the source profile and schema objects, output and
 * error paths, an SQL text, commit mode, target database product, a new table name and table
 * handling flags. clear() sets the defaults that each new instance starts from.
 */
package ext.module.xdts.model;

import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;
import java.util.List;

public class XdtsProcessCondition implements Serializable{

    private static final long serialVersionUID = -7864389752461761513L;

    public int profileId;

    public List<XdtsSchemaObject> schemaObjectList;
    
    public String destDirPath;
    
    public String destFilePath;
    
    public String errorFilePath;
    
    public boolean executeQuery;
    
    public XdtsConstants.CommitMode commitMode;
    
    public boolean recreateTable;
    
    public boolean truncateTable;
    
    public boolean copyRows;
    
    public boolean iqnoreException;
    
    public String sql;
    
    public SqlConstants.DatabaseProduct databaseProduct;
    
    public String newTableName;
    
    public XdtsProfile profile2;

    public XdtsProcessCondition(){
        clear();
    }
    
    public void clear(){
        profileId = -1;
        // schemaObjectList starts null, not empty, so it must be assigned before it is iterated.
        schemaObjectList = null;
        destDirPath = null;
        destFilePath = null;
        errorFilePath = null;
        executeQuery = false;
        commitMode = XdtsConstants.CommitMode.NULL;
        sql = null;
        recreateTable = false;
        // truncateTable is the only flag that defaults to true; the other flags start false.
        truncateTable = true;
        copyRows = false;
        iqnoreException = false;
        databaseProduct = null;
        newTableName = null;
        profile2 = null;
    }
}
