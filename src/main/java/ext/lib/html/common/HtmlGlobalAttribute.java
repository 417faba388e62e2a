/*
 * Plain holder for the global HTML attributes that any tag can carry, plus its data attributes.
 */
package ext.lib.html.common;

import java.io.Serializable;
import java.util.Collection;

public class HtmlGlobalAttribute implements Serializable {
	private static final long serialVersionUID = 4074889281201832400L;

	/**
	 * Named clazz because class is a reserved word in Java.
	 */
	public String clazz;             //class

	public String style;

	public String id;

	public String title;

	public String lang;

	public String dir;

	public Collection<HtmlDataAttribute> dataAttributeCollection;

}
