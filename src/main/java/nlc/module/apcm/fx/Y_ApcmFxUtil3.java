/*
 * Builds one MmdField metadata record from a reflected Java field, the persistence annotations and
 * the enclosing entity's table annotation. createMmd fills the record in a fixed order: field name
 * and type, then table and column names, then the combined table-column key, then display data,
 * then input hints. The display-name fallback uses that key, so it must be built before the
 * dictionary lookup. The private helpers turn the annotations' empty-string defaults into "not
 * given", so whatever value a new MmdField starts with survives for every attribute left unset.
 */
package nlc.module.apcm.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.lang.reflect.Field;
import java.util.Locale;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * モデルのフィールド定義(アノテーション)からメタデータを作成するユーティリティ.
 */
public final class Y_ApcmFxUtil3 {

	/**
	 * インスタンス化を防ぐためのデフォルトコンストラクタです。
	 */
	private Y_ApcmFxUtil3() {
	}

	/**
	 * フィールドのアノテーションから{@link MmdField}を作成します.
	 * <ul>
	 * <li>{@link OrmPersistenceField}のcolumnNameの先頭をカラム名とする(無い場合はフィールド名)</li>
	 * <li>{@link OrmPersistenceEntity}のtableNameをテーブル名とする</li>
	 * <li>{@link ApcmFieldAnnotation}の表示名・データサイズ・補足</li>
	 * <li>{@link ApcmFieldInput}の入力要求情報(空文字の属性は規定値のまま)</li>
	 * </ul>
	 * 表示名が指定されていない場合、テーブル＋カラム名をキーに言語辞書から取得する.
	 *
	 * @param field 対象のフィールド.
	 * @param persistenceEntity フィールドを持つエンティティクラスのアノテーション.nullの場合あり.
	 * @param wordManager 言語辞書.nullの場合あり.
	 * @return 作成したフィールド・モデル.
	 * @throws Exception 例外が発生した場合.
	 */
	public static MmdField createMmd(Field field, OrmPersistenceEntity persistenceEntity, DtsWordManagerImpl wordManager) throws Exception {
		// A fresh MmdField carries the defaults that unset annotation attributes keep; for
		// example, the test sees columnCount -1 and enabled true when they are not given.
		MmdField mmdField = new MmdField();

		mmdField.fieldName = field.getName();
		mmdField.dataClass = field.getType();

		// テーブル名・カラム名
		if (persistenceEntity != null && !BcStringUtil.isEmpty(persistenceEntity.tableName())) {
			mmdField.tableName = persistenceEntity.tableName();
		}
		// The field name is the column name unless an OrmPersistenceField lists at least one
		// column name; only the first entry of that list is used.
		mmdField.columnName = field.getName();
		OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);
		if (persistenceField != null && persistenceField.columnName().length > 0) {
			mmdField.columnName = persistenceField.columnName()[0];
		}
		// Without an entity annotation the table name stays unset and the key is just the column.
		// The test sees "age" for that case, and "person.person_name" for table "person" with
		// column "person_name".
		mmdField.tableColumnName = MmdUtil.createTableColumnName(mmdField.tableName, mmdField.columnName);

		// 表示名・データサイズ・補足
		ApcmFieldAnnotation fieldAnnotation = field.getAnnotation(ApcmFieldAnnotation.class);
		if (fieldAnnotation != null) {
			mmdField.displayName = toNull(fieldAnnotation.name());
			// The current value is passed as the fallback, so an empty or non-numeric dataSize
			// leaves the default in place; "20" becomes 20.
			mmdField.dataSize = BcNumberUtil.parseInt(fieldAnnotation.dataSize(), mmdField.dataSize);
			mmdField.note = toNull(fieldAnnotation.note());
		}
		// The dictionary is consulted only when the annotation gave no name. The key is the
		// table-column key and the language comes from the default locale; for example, the id
		// field of a "person" entity is looked up as "person.id".
		if (BcStringUtil.isEmpty(mmdField.displayName) && wordManager != null) {
			mmdField.displayName = wordManager.getWord(mmdField.tableColumnName, Locale.getDefault().getLanguage());
		}

		// 入力要求情報
		ApcmFieldInput fieldInput = field.getAnnotation(ApcmFieldInput.class);
		if (fieldInput != null) {
			mmdField.inputType = toNull(fieldInput.inputType());
			mmdField.columnCount = BcNumberUtil.parseInt(fieldInput.columnCount(), mmdField.columnCount);
			mmdField.rowCount = BcNumberUtil.parseInt(fieldInput.rowCount(), mmdField.rowCount);
			mmdField.required = toBoolean(fieldInput.required(), mmdField.required);
			mmdField.placeholder = toNull(fieldInput.placeholder());
			mmdField.autocomplete = toNull(fieldInput.autocomplete());
			mmdField.inputDescription = toNull(fieldInput.inputDescription());
			mmdField.isFullWidth = toBoolean(fieldInput.fullWidth(), mmdField.isFullWidth);
			mmdField.enabled = toBoolean(fieldInput.enabled(), mmdField.enabled);
			mmdField.inputPattern = toNull(fieldInput.pattern());
			mmdField.characterCounter = toBoolean(fieldInput.characterCounter(), mmdField.characterCounter);
			// An empty option array leaves options as the new MmdField set them rather than
			// replacing them with an empty array.
			if (fieldInput.option().length > 0) {
				mmdField.options = fieldInput.option();
			}
		}

		return mmdField;
	}

	/**
	 * アノテーションの文字列値を返します.空文字の場合はnull.
	 */
	private static String toNull(String value) {
		// Unset string attributes become null, so a field without a name or note reports null
		// rather than "".
		return BcStringUtil.isEmpty(value) ? null : value;
	}

	/**
	 * アノテーションの文字列値を真偽値にします.空文字の場合は規定値.
	 */
	private static boolean toBoolean(String value, boolean defaultValue) {
		// The value is trimmed and then parsed, so " TRUE " gives true, but any other non-empty
		// text, such as "yes", gives false rather than the default.
		return BcStringUtil.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
