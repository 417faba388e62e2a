/*
 * Describes one import column: its name, length limit, whether it is numeric with its maximum
 * value and scale, and its database column.
 */
package ext.module.xdts.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class XdtsImportColumn implements Serializable , Cloneable {

    private static final long serialVersionUID = -8154263359163175899L;

    public String columnName;
    
    public int maxLength;
    
    public boolean isNumber;
    
    public BigDecimal maxBigDecimal;
    
    public int maxScale;
    
    public String dbColumnName;

    public XdtsImportColumn(){
        clear();
    }
    
    public void clear(){
        columnName = null;
        maxLength = 0;
        isNumber = true;
        maxBigDecimal = null;
        maxScale = 0;
        dbColumnName = null;
    }
    
    /**
     * Object.clone copies each field, so the BigDecimal is shared between the copies; BigDecimal
     * is immutable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
