/*
 * Name/value pair for one tag attribute, with the value kept as any object.
 */
package ext.lib.html.common;

import ext.base.util.BcPair;

import java.io.Serializable;

public class HtmlTagAttribute extends BcPair<String, Object> implements Serializable {
	private static final long serialVersionUID = 7104048395155895189L;

	public HtmlTagAttribute( String name, Object value ) {
		super( name, value );
	}

}
