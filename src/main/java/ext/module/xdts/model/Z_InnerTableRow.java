/*
 * Column 0 is the name, 1 the maximum length, 2 the maximum value, 3 the scale and 4 the database
 * column name; isNumber has no accessor pair.
 */
package ext.module.xdts.model;

import java.math.BigDecimal;

// Exposes the properties of an import column as numbered table columns
public class Z_InnerTableRow{

    /**
     * Must be set before any accessor runs; otherwise each call throws NullPointerException.
     */
    public XdtsImportColumn importColumn;

    public String get0(){ return importColumn.columnName; }
    
    public void set0(String value){ importColumn.columnName = value; }

    
    /**
     * The int is boxed to Integer, so get1 and get3 never return null.
     */
    public Integer get1(){ return importColumn.maxLength; }
    
    public void set1(int value){ importColumn.maxLength = value; }

    
    public BigDecimal get2(){ return importColumn.maxBigDecimal; }
    
    public void set2(BigDecimal value){ importColumn.maxBigDecimal = value; }

    
    public Integer get3(){ return importColumn.maxScale; }
    
    public void set3(int value){ importColumn.maxScale = value; }

    
    public String get4(){ return importColumn.dbColumnName; }
    
    public void set4(String value){ importColumn.dbColumnName = value; }

}
