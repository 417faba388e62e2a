/*
 * Plain serializable holder for the attributes of an HTML image element.
 */
package ext.lib.html.common;

import java.io.Serializable;

public class HtmlImageAttribute implements Serializable {
	private static final long serialVersionUID = 1536591596299613698L;

	public String src;

	public String alt;

	public String width;

	public String height;

	public String name;

	public String mapName;

	public int hspace;

	public int vspace;

	public String border;

	public int align;
}
