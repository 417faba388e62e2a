/*
 * Holds one word value keyed by domain, word code and language code; the constructor calls clear,
 * which sets domainId to -1 and all strings to null.
 */
package ext.scf8.model;

import java.io.Serializable;

// ==========================================================================
/**
 * ワードクラス<br>
 */
public class KscfWord implements Serializable {
	private static final long serialVersionUID = 8097536416504463369L;
	public int domainId;
	public String wordCode;
	public String languageCode;
	public String value;
	public KscfWord() {clear();}
	public void clear() {
		domainId = -1;
		wordCode = null;
		languageCode = null;
		value = null;
	}
}
