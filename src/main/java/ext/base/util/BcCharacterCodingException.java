/*
 * Coding error whose message is built from the public errorText and position fields, which the
 * caller sets after construction.
 */
package ext.base.util;

import java.nio.charset.CharacterCodingException;

public class BcCharacterCodingException extends CharacterCodingException
{
	private static final long serialVersionUID = -414569383773425362L;

	public Object errorText;
	public Object position;

	public BcCharacterCodingException() throws Exception
	{

	}

	@Override
	public String getMessage()
	{
		// With errorText "x" and position 3 the message is "Not supported character.\n'x'\n\n3".
		StringBuilder sb = new StringBuilder();
		sb.append("Not supported character.");
		if (errorText != null)
		{
			sb.append("\n");
			sb.append("'" + errorText + "'");
			sb.append("\n");
		}
		if (position != null)
		{
			sb.append("\n");
			sb.append(position.toString());
		}
		return sb.toString();
	}
}
