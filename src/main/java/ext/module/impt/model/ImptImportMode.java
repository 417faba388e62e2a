/*
 * Holds a processing mode name, its id and a definition file name; procModeId starts at -1 for
 * unset.
 */
package ext.module.impt.model;

import java.io.Serializable;

public class ImptImportMode implements Serializable {
	
    private static final long serialVersionUID = -4357562390384061004L;
    
    public String name;
    public int procModeId;
    public String defFileName;
    /**
     * constructor
     */
    public ImptImportMode() {
    	super();
        procModeId = -1;
    }
}
