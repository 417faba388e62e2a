/*
 * Holds a piece of text and an optional ruby annotation for it.
 */
package ext.lib.html.common;

import java.io.Serializable;

public class HtmlTextElement implements Cloneable, Serializable {
	private static final long serialVersionUID = 6201793211767397099L;

	public String text;

	public String ruby;

    public HtmlTextElement( ) {
        clear( );
    }

    public HtmlTextElement( String text ) {
        clear( );
        this.text = text;
    }

    /**
     * Both constructors call this first, so a new element starts with null text and null ruby.
     */
    protected void clear( ) {
        this.text = null;
        this.ruby = null;
    }
}
