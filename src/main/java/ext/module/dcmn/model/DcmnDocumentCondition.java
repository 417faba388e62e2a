/*
 * Serializable condition holding one Font; a new instance has an italic 9-point font, while
 * clear() sets the font to null.
 */
package ext.module.dcmn.model;

import java.awt.Font;
import java.io.Serializable;

public class DcmnDocumentCondition implements Serializable
{
	private static final long serialVersionUID = -2960177115309380563L;
	public Font font;

	public DcmnDocumentCondition()
	{
		clear();

		font = new Font("\uff2d\uff33 \uff30\u660e\u671d", Font.ITALIC, 9);

	}

	public void clear()
	{
		font = null;
	}

}
