/*
 * Holds the setup of one input control: the table column and SQL type it targets, an AND flag,
 * pattern matching, layout size, default, and the values entered into it.
 */
package ext.module.xdts.model;

import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XdtsControlContext implements Serializable{

    private static final long serialVersionUID = -2187176820539729259L;

    public String name;
    
    public XdtsConstants.ContextType contextType;
    
    public String tableColumnName;
    
    public int sqlTypeId;

    public String itemName;

    public boolean isAnd;
    
    public XdtsConstants.ControlType controlType;
    
    public int columnCount;
    
    public int rowCount;
    
    public SqlConstants.PatternMatch patternMatch;
    
    public String options;
    
    public String defaultValue;
    
    public String description;
    
    public List<String> inputValueList;
    
    public int displayOrder;
    
    public XdtsControlContext(){
        clear();
    }
    
    /**
     * Resets only inputValueList to a new empty list, so a new instance starts with no entered
     * values; every other field keeps its value.
     */
    public void clear(){
        inputValueList = new ArrayList<String>();
    }

}
