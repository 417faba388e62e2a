/*
 * Serializable tree node value that pairs a display name with an arbitrary user object. toString
 * returns the name, which stays null after the no-argument constructor.
 */
package ext.lib.fx.tree;

import java.io.Serializable;

public class FxTreeFolder implements Serializable
{
	private static final long serialVersionUID = 3266104271875947332L;

	public String name;
	public Object userObject;

	public FxTreeFolder() {
	}

	public FxTreeFolder(String name) {
	    this.name = name;
	}

    public FxTreeFolder(String name, Object userObject) {
        this.name = name;
        this.userObject = userObject;
    }

    @Override
	public String toString() {
	    return name;
	}
}
