package nlc.lib.doc.shape;

import java.io.Serializable;

/** 
 * Each shape class is abstract to inherit
 */
public abstract class DcfAbstractShape implements DcfShape, Cloneable, Serializable {
    private static final long serialVersionUID = -6559815982409423991L;

    // object name(use when searching)
    protected String name;
    // Conversion flag
    protected int transformFlag;

    /** 
     * The constructor you will use
     */
    public DcfAbstractShape() throws Exception {
        // clear is overridable, so a subclass override runs here, before the subclass constructor
        // body.
        clear();
    }

    /** 
     * Initialize contents
     */
    public void clear() throws Exception {
        name = null;
        // Subclasses call super.clear first so name and transformFlag are reset along with their
        // own fields.
        transformFlag = 0;        
    }

    /** 
     * Set the object name
     */
    @Override
    public void setName(String name) throws Exception {
        this.name = name;
    }

    /** 
     * Obtain the object name
     */
    @Override
    public String getName() throws Exception {
        return name;
    }
    
    /** 
     * x-axis coordinate
     * @param x Pts
     */
    abstract public void setX(double x) throws Exception;

    /** 
     * Get the x-axis coordinates
     * @return Pts
     */
    abstract public double getX() throws Exception;

    /** 
     * Y-axis coordinate
     * @param y Pts
     */
    abstract public void setY(double y) throws Exception;

    /** 
     * Obtain the y-axis coordinates
     * @return Pts
     */
    abstract public double getY() throws Exception;

    /** 
     * Set the conversion flag
     */
    @Override
    public void setTransformFlag(int transformFlag) throws Exception {
        this.transformFlag = transformFlag;
    }

    @Override
    public int getTransformFlag() throws Exception {
        return this.transformFlag;
    }

    /** 
     * Get Clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: subclasses that hold mutable geometry must replace it in their own clone.
        return super.clone();
    }
}
