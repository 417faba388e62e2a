/*
 * Checked exception for warning-level conditions; the no-argument form uses the shared warning
 * text from BcWords.
 */
package ext.base.util;

/**
 * 通常WARNINGレベルの内容を表す際に投げるならexception.
 * 
 */
public class BcWarningException extends Exception {

	private static final long serialVersionUID = 7433559531259470827L;

	public BcWarningException() {

		super(BcWords.getInstance().warning);
	}

	public BcWarningException(String msg) {

		super(msg);
	}
}
