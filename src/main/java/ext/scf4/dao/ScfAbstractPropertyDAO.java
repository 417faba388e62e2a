/*
 * Stores and reads property rows made of a key, an index and a string value through the ORM base
 * class. Writes go through putEntitys_3 against getTableName(). Reads build SELECT statements
 * against getViewName() using the column names held in the protected fields, so a subclass can
 * point them at other columns. The overloads without an index always use index 1, so values
 * written by putPropertyElement(session, key, value) are read back by getValue(session, key).
 */
package ext.scf4.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfPropertyElement;

import java.util.List;

/**
 * Property（プロパティ）に関する一般的な処理を行うデータアクセスオブジェクト基底クラス。
 */
public class ScfAbstractPropertyDAO extends OrmAbstractDAO<ScfPropertyElement> {
	//キー。
	protected String column_key = "key_";
	//インデックス。
	protected String column_index = "index_";
	//値。
	protected String column_value = "value_";
	
	/**
	 * コンストラクタ。
	 */
	public ScfAbstractPropertyDAO() {
		super(new ScfPropertyElement[0]);
	}
	
	/**
	 * プロパティ項目を登録。
	 * @param dtsSession
	 * @param propertyElement
	 */
	public void putPropertyElement(DtsSession dtsSession, ScfPropertyElement propertyElement) throws Exception {
		getPersistenceProxy().putEntitys_3(dtsSession, getTableName(), propertyElement);
	}
	
	/**
	 * プロパティ項目を登録。
	 * @param dtsSession
	 * @param key
	 * @param index
	 * @param value
	 */
	public void putPropertyElement(DtsSession dtsSession, String key, int index, CharSequence value) throws Exception {
		ScfPropertyElement propertyElement = new ScfPropertyElement();
		propertyElement.key = key;
		propertyElement.index = index;
		// The value is stored as text whatever CharSequence type is passed in.
		propertyElement.value = BcStringUtil.toString(value);
		putPropertyElement(dtsSession, propertyElement);
	}
	
	/**
	 * Uses index 1, the same default that getValue(dtsSession, key) reads.
	 */
	public void putPropertyElement(DtsSession dtsSession, String key, String value) throws Exception {
		putPropertyElement(dtsSession, key, 1, value);
	}
	
	/**
	 * プロパティ項目を１件取得。
	 * @param dtsSession
	 * @param key
	 * @param index
	 */
	public ScfPropertyElement getPropertyElement(DtsSession dtsSession, String key, int index) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The key goes through sqlContext.toCondition_string, so the context produces both the
		// operator and the key literal, while the int index is appended as a number; for key
		// "mail" and index 2 the filter ends with "AND index_=2".
		String query = new StringBuilder().append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())).append(" FROM ").append(getViewName()).append(" WHERE ").append(column_key).append(sqlContext.toCondition_string("=", key)).append(" AND ").append(column_index).append("=").append(index).toString();
		return getEntity(dtsSession, query);
	}
	
	/**
	 * プロパティ項目の値を取得。
	 * @param dtsSession
	 * @param key
	 * @param index
	 */
	public String getValue(DtsSession dtsSession, String key, int index) throws Exception {
		ScfPropertyElement propertyElement = getPropertyElement(dtsSession, key, index);
		// Returns null when no row matches the key and index, so callers cannot tell a missing row
		// from a stored null value.
		if (propertyElement != null) {
			return propertyElement.value;
			
		} else {
			return null;
		}
	}
	
	public String getValue(DtsSession dtsSession, String key) throws Exception {
		return getValue(dtsSession, key, 1); 
	}
	
	/**
	 * プロパティ項目リストを取得。
	 * @param dtsSession
	 */
	public List<ScfPropertyElement> getPropertyElementList(DtsSession dtsSession) throws Exception {
		// Rows are sorted by key, then by index, so all indexes of one key come back together in
		// ascending order.
		String query = new StringBuilder().append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())).append(" FROM ").append(getViewName()).append(" ORDER BY ").append(column_key).append(", ").append(column_index).toString();
		return getEntityList(dtsSession, query);
	}
}
