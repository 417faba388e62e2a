/*
 * Holds one location in three forms: URI text, a java.net.URI and the database entity. clear nulls
 * all three, and nothing here keeps them in step.
 */
package ext.module.xfil.model;

import java.io.Serializable;
import java.net.URI;

/**
 * ファイル完全パス（URIパス）：ラッピングクラス
 * 
 * <p>
 * URI表現のテキスト形式、Java表現のnet.URI形式<br/>
 * データベース側の表現のXfilUriEntity
 * </p>
 */
public class XfilUriEntityWrap implements Serializable {
	private static final long serialVersionUID = 1338712464353738843L;

	public String uriStr;
	public URI uri;
	public XfilUriEntity uriEntity;

	public XfilUriEntityWrap() {
		clear();
	}

	public void clear() {
		uriStr = null;
		uri = null;
		uriEntity = null;
	}
}
