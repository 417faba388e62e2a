/*
 * Holds one attribute value on the domain-aware entity base, placed by parent id, item id and
 * index. All three ids start at -1 and the value at null.
 */
package ext.scf5.model;

import java.io.Serializable;

/**
 * @class ScfAttributeElement
 * ScfAttributeElement
 */

public class ScfAttributeElement extends  OrmEntityAdditionDomain implements Serializable {

	private static final long serialVersionUID = 7750435681474089001L;

    public int   parentId;
    public int   itemId;
    public int   index;
    public String value;

	/**
	* コンストラクタ
	*/
	public ScfAttributeElement() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
        this.parentId = -1;
        this.itemId   = -1;
        this.index    = -1;
        this.value    = null;
	}
}
