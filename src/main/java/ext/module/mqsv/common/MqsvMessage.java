/*
 * A serializable message that pairs a class name with an arbitrary payload object and also carries
 * a uuid. All fields are public and mutable. The two-argument constructor sets only className and
 * userObject and leaves uuid null.
 */
package ext.module.mqsv.common;

import java.io.Serializable;

/**
 * メッセージ（リクエスト）クラス<br>
 *
 * @see java.io.Serializable
 */
public class MqsvMessage implements Serializable {
	private static final long serialVersionUID = 4097925988028163449L;

	//====================================================================
	//	変数
	//====================================================================
	public String uuid;
	public String className;
	/**
	 * Serializing the message also serializes this object, so a payload that does not implement
	 * Serializable makes serialization throw NotSerializableException.
	 */
	public Object userObject;
	
	//====================================================================
	//	コンストラクタ<br>
	//====================================================================
	/**
	 * コンストラクタ<br>
	 */
	public MqsvMessage() {
	}

	/**
	 * コンストラクタ<br>
	 * @param className
	 * @param userObject
	 */
	public MqsvMessage(final String className, final Object userObject) {
		this.className	= className;
		this.userObject	= userObject;
	}
}
