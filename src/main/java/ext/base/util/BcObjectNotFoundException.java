/*
 * Checked exception for missing data. The no-argument constructor supplies a fixed default
 * message, and the other takes the caller's message.
 */
package ext.base.util;

import java.io.Serializable;

public class BcObjectNotFoundException extends Exception implements Serializable {
	 private static final long serialVersionUID = 8578885636002069137L;

	/**
	  * オブジェクトデータの存在しない例外のクラスです。

	  */
	 public BcObjectNotFoundException() {
		 super("対象のデータが存在しません。");
	 }
	 /**
	  * オブジェクトデータの存在しない例外のクラスです。
	  * @param message
	  */
	 public BcObjectNotFoundException(String message) {
		 super(message);
	 }
}
