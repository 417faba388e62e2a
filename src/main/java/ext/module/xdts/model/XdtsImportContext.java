/*
 * Groups the inputs of one import run: the source file, its sheet name, the import definition, a
 * model, and the per-column settings keyed by integer.
 */
package ext.module.xdts.model;

import ext.base.mmd.MmdModel;
import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XdtsImportContext implements Serializable{
    
    private static final long serialVersionUID = -5131943477175401741L;

    public File file;
    
    public ImptImportDefine importDefine;
    
    public Map<Integer, XdtsImportColumn> columnaMap;
    
    public MmdModel mmdModel;
    
    public String sheetName;
    
    public XdtsImportContext(){
        // This object is replaced at once, because clear() builds its own ImptImportDefine.
        importDefine = new ImptImportDefine();
        clear();
    }
    
    public void clear(){
        file = null;
        importDefine  = new ImptImportDefine();
        columnaMap = new HashMap<Integer, XdtsImportColumn>();
        mmdModel = null;
        sheetName = null;
    }

}
