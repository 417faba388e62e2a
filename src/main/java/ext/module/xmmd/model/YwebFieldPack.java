/*
 * A serializable bundle of field contexts, indexed by field name and grouped into lists for
 * validation. Since no constructor is declared, both fields start as null.
 */
package ext.module.xmmd.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * フィールド転送用のコンテキストをまとめたパックを示します。
 */
public class YwebFieldPack implements Serializable {

	private static final long serialVersionUID = 1357962363457604588L;

	/** フィールド名をキーにしたコンテキストのMapです。
	 */
	public Map<String, YwebFieldContext> fieldContextMap;

	/** Validationのグルーピングリストを取得します。コンストラクタではnullが設定されます。
	 */
	public List<List<YwebFieldContext>> groupList;

}
