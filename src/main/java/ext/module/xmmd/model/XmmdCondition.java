/*
 * An empty serializable type that the model-list handler reads as the search condition of a
 * request.
 */
package ext.module.xmmd.model;

import java.io.Serializable;

/**
 * 検索条件を示します。
 */
public class XmmdCondition implements Serializable {

	private static final long serialVersionUID = -8883505636823423815L;

}
