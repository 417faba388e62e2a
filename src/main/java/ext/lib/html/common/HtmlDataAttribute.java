/*
 * Holds one HTML data attribute, either as a plain value or as a list of key/value elements that
 * toValueString renders as an object literal.
 */
package ext.lib.html.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HtmlDataAttribute implements Serializable {
	private static final long serialVersionUID = 4818017701864969520L;

	public String name;

	public String value;

	public List<HtmlDataElement> dataElementList;

    public HtmlDataAttribute( String name, String value ) {
        this.name = name;
        this.value = value;
    }

    /**
     * This form starts an empty element list, while the two-argument form leaves the list null and
     * keeps a plain value.
     */
    public HtmlDataAttribute( String name ) {
        this.name = name;
    	this.dataElementList = new ArrayList<HtmlDataElement>( );
    }

    /**
     * With no elements it returns value unchanged; otherwise it writes each key and value through
     * BcStringUtil.singleQuotation, joined by ", " inside braces, so two elements give the shape
     * {k1:v1, k2:v2}.
     */
    public String toValueString() {
        if (BcCollectionUtil.isEmpty( this.dataElementList )) {
            return this.value;
        } else {
            StringBuilder sb = new StringBuilder( );

            sb.append( "{" );
            for (int i = 0; i < this.dataElementList.size( ); i++) {
                HtmlDataElement dataElement = dataElementList.get( i );
                if (i > 0)
                    sb.append( ", " );

                sb.append( BcStringUtil.singleQuotation( dataElement.getKey( ) ) );
                sb.append( ":" );
                sb.append( BcStringUtil.singleQuotation( dataElement.getValue( ) ) );
            }
            sb.append( "}" );
            return sb.toString( );
        }
    }
}
