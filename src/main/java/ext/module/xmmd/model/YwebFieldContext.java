/*
 * A serializable holder that groups a reflected Field with its MmdField metadata, the object that
 * owns the value, and an entity name.
 */
package ext.module.xmmd.model;

import ext.base.mmd.MmdField;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * フィールド転送用のコンテキストを示します。
 */
public class YwebFieldContext implements Serializable {

	private static final long serialVersionUID = -7148834731483605777L;

	/** 対象のフィールドを取得します。
	 */
	public Field field;

	/** フィールドのメタ定義を取得します。
	 */
	public MmdField mmdField;

	/** フィールドの内容を保持している対象を取得します。
	 */
	public Object entity;

	/** エンティティ名を取得または設定します。
	 */
	public String entityName;

}
