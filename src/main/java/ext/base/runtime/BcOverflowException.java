/*
 * Unchecked exception for overflow conditions; the no-argument constructor supplies a fixed
 * default message.
 */
package ext.base.runtime;

import java.io.Serializable;

public class BcOverflowException extends RuntimeException implements Serializable {
	private static final long serialVersionUID = 5337303321625268466L;

	public BcOverflowException() {
		super("Overflow Exception.");
	}

	public BcOverflowException(String message) {
		super(message);
	}
}
