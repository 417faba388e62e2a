/*
 * Holds one row of impt_define_index: code, name, linked file resource, class, display order and
 * note, on top of the inherited apply-period and time-stamp fields; unset ints default to -1.
 */
package ext.module.impt.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;

import java.io.Serializable;

public class ImptDefineIndex extends OrmApplyPeriodTimestampImpl implements Serializable {

    private static final long serialVersionUID = -2786447420887579296L;
    public String code;
    public String name;
    public int fileResourceId;
    public int processId;
    public int classId;
    public int displayNo;
    public String note;

    public ImptDefineIndex() {
        super();
        clear();
    }

    /** 
     * @see ext.lib.orm.entity.OrmApplyPeriodTimestampImpl#clear()
     */
    @Override
    public void clear() {
        // super.clear() resets the inherited fields before the local ones are set to null or -1.
        super.clear();
        code = null;
        name = null;
        fileResourceId = -1;
        classId = -1;
        displayNo = -1;
        note = null;
    }

    /** 
     * @see ext.lib.orm.entity.OrmApplyPeriodTimestampImpl#isAddition()
     */
    @Override
    public boolean isAddition() {
    	return false;
    }
    
    /** 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
    	// super.clone copies fields one by one, so the clone shares its String references with the
    	// original.
    	ImptDefineIndex obj = (ImptDefineIndex)super.clone();
        return obj;
    }
}
