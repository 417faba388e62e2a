/*
 * Names one database schema object by two name parts and its type, with an enabled flag; a cleared
 * object is disabled and its other fields are null.
 */
package ext.module.xdts.model;

import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;

public class XdtsSchemaObject implements Serializable , Cloneable {

    private static final long serialVersionUID = 2341259938177521887L;

    public String name1;
    
    public String name2;
    
    public XdtsConstants.SchemaObjectType schemaObjectType;
    
    public boolean enabled;

    public XdtsSchemaObject(){
        clear();
    }
    
    public void clear(){
        name1 = null;
        name2 = null;
        schemaObjectType = null;
        enabled = false;
    }
    
    /**
     * Object.clone copies each field; since they are strings, an enum and a boolean, the copy can
     * be changed without affecting the source.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
