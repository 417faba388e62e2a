/*
 * Contract that a host control offers to a table select panel: the column names for id, code and
 * name, a font and a request, plus getters and setters that hold the chosen values.
 */
package ext.scf8.swg;

import ext.lib.rmi.model.RmiRequest;

import java.awt.Font;

public interface KswgMasterControl {

    public RmiRequest getRequest() throws Exception;

    public String getColumneName_id();

    public String getColumneName_code();

    public String getColumneName_name();

    public Font getFont();

    public Object getDataId();

    public void setDataId(Object dataId) throws Exception;


    //code
    public Object getDataCode() throws Exception;

    public void setDataCode(Object dataCode) throws Exception;


    //name
    public Object getDataName() throws Exception;

    public void setDataName(Object dataName) throws Exception;
}
