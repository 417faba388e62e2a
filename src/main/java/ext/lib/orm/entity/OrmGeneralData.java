/*
 * Holds one row's values as a list of positions, laid out by an MmdModel. A column-name lookup
 * turns the name into a list index through the model's field ordinalPosition minus 1. setModel
 * empties the values before it stores the new model, so values from an earlier model never carry
 * over. The column-name methods need a model set first, or they throw NullPointerException.
 */
package ext.lib.orm.entity;

import ext.base.mmd.MmdModel;
import ext.base.util.BcCollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//-----------------------------------------------------------------------------
/**
 *
 * 
 *
 */
public class OrmGeneralData extends OrmAbstractEntity implements Serializable {
    private static final long serialVersionUID = 2264064203268597907L;


    //-------------------------------------------------------------------------
    /**
     * Model
     */
    private MmdModel mmdModel;

    /**
     * dataValueList
     */
    private List<Object> valueList;


    // =========================================================================
    /**
     * The field initial value is set.<br>
     * constructor.
     */
    public OrmGeneralData() {
        super();
        // The list must exist before clear runs, because clear empties it.
        valueList = new ArrayList<Object>();
        clear();
    }


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // clear does not call super.clear, whose body is empty.
        mmdModel = null;
        valueList.clear();
    }


    // =========================================================================
    /**
     * @return Model
     */
    public MmdModel getModel() {
        return mmdModel;
    }


    /**
     * @param model Model
     */
    public void setModel(MmdModel model) {
        // clear also nulls the model, so it must run before the assignment. In the reverse order
        // the new model would be lost.
        clear();
        this.mmdModel = model;
    }


    // =========================================================================
    public void setValue(int index, Object value) throws Exception {
        BcCollectionUtil.setElement(valueList, index, value);
    }


    public void setValue(String columnName, Object value) throws Exception {
        // The minus 1 maps ordinalPosition to a list index, so ordinalPosition 1 becomes index 0
        // and ordinalPosition 3 becomes index 2.
        int index = mmdModel.getFieldByColumnName(columnName).ordinalPosition - 1;
        setValue(index, value);
    }


    public Object getValue(int index) {
        return BcCollectionUtil.getElement(valueList, index);
    }


    public Object getValue(String columnName) throws Exception {
        // The same name-to-index mapping is used as in setValue, so a value stored by column name
        // is read back from the same position.
        int index = mmdModel.getFieldByColumnName(columnName).ordinalPosition - 1;
        return getValue(index);
    }


}
