package ext.libx.fx;

/**
 *  Used for non standardization in use of window runtime object
 */
public interface FxxConditionBaseNode {
	/**
	 * Untyped holder for a window runtime object; each implementation decides the type.
	 */
	public Object getWindoObject() throws Exception; 
	public void setWindoObject(Object windowObject) throws Exception ;
}
