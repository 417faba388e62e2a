/*
 * Holds two connection profiles to compare, with flags for which object kinds, tables or views,
 * and row counts to include.
 */
package ext.module.xdts.model;

import java.io.Serializable;

public class XsysCompareCondition implements Serializable{

    private static final long serialVersionUID = 2345494931828217389L;

    public XdtsProfile profile1;
    
    public XdtsProfile profile2;
    
    public boolean isTable;
    
    public boolean rowCount;
    
    public boolean isView;
    
}
