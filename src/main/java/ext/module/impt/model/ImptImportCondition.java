/*
 * Carries the settings for one import run: source location, define index and definition file name,
 * log path, source files and context ids, the data number range, whether to continue after an
 * exception, and an import id to resume. The values -1, null and false mark unset settings.
 */
package ext.module.impt.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImptImportCondition implements Serializable, Cloneable {

    private static final long serialVersionUID = 3418791880314134281L;
    public int processId;
    public String sourceUrl;
    public int defineIndexId;
    public String defFileName;
    public String logFilePath;
    /**
     * Both lists are created at field initialization, which runs before the constructor body, so
     * clear() can empty them.
     */
    public List<Integer> importContextdList = new ArrayList<>();
    public List<File> souceFileList = new ArrayList<>();
    public int startDataNo;
    public int endDataNo;
    public boolean skipOnException;
    public int resumeImportId;
    
    /**
     * constructor
     */
    public ImptImportCondition() {
    	super();
        clear();
    }
    /**
     * 清空
     */
    public void clear() { 
        processId = -1;
        sourceUrl = null;
        defineIndexId = -1;
        defFileName = null;
        logFilePath = null;
        importContextdList.clear();
        souceFileList.clear();
        startDataNo = -1;
        endDataNo = -1;
        skipOnException = false;
        resumeImportId = -1;
    }
    /** 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
    	// Object.clone copies references, so the clone and the original share the same two list
    	// objects.
    	ImptImportCondition obj = (ImptImportCondition)super.clone();
        return obj;
    }
}
