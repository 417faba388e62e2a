/*
 * Key/value pair used as one entry inside an HtmlDataAttribute's element list.
 */
package ext.lib.html.common;

import ext.base.util.BcPair;

import java.io.Serializable;

public class HtmlDataElement extends BcPair<String, String> implements Serializable {
	private static final long serialVersionUID = 3664222762810046488L;

    public HtmlDataElement( String name, String value ) {
		super( name, value );
	}
}
