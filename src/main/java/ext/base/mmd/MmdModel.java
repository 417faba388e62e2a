/*
 * Describes a recordset through naming and display strings, an ordered list of MmdField objects
 * and a map of MmdIndex objects keyed by index name. Fields are placed by their 1-based
 * ordinalPosition, with nulls padding any gap, and each placed field gets a tableColumnName built
 * from this model's current tableName, so tableName should be set before fields are added. Reads
 * and writes of both the list and the index map lock on fieldList. Lookups return null, or -1 for
 * an index, when nothing matches.
 */
package ext.base.mmd;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * データソースのレコードセットのメタデータを表すクラス.
 *
 */
public class MmdModel implements Serializable, Cloneable {

	/**
	 * シリアライズバージョンを表す識別子.
	 * 後方互換性のある範囲で変更した場合、バージョン番号を変更してはいけません.
	 */
	private static final long serialVersionUID = -5536967804112713946L;

	/**
	 * テーブル定義ID.
	 */
	public int id;

	/**
	 * モデル名称.
	 */
	public String modelName;

	/**
	 * 当テーブルを投影するjavaクラス名.
	 */
	public String javaClassName;


	/**
	 * 設定時のテーブル名.
	 */
	public String tableName;


	/**
	 * 表示名.
	 */
	public String displayName;


	/**
	 * よみかたコード値.
	 */
	public String wordCode;


	/**
	 * 補足・メモ.
	 */
	public String note;


	/**
	 * 表示名(ワーク).
	 */
	public String displayNameWork;


	/**
	 * フィールドリスト.
	 * フィールドの並び順はレコードセット上の出現順になるようにしておく必要がある
	 */
	public List<MmdField> fieldList = new ArrayList<MmdField>();


	/**
	 * テーブル上のINDEX一覧.
	 */
	public Map<String, MmdIndex> indexMap = new HashMap<String, MmdIndex>();


	/**
	 * 主キーインデックス名称.
	 */
	public String primaryIndexName;



	/**
	 * デフォルトコンストラクタ.
	 * 各プロパティを規定値で初期化.
	 */
	public MmdModel() {
		clear();
	}


	/**
	 * 各プロパティを規定値にリセット.
	 */
	public void clear() {
		id = 0;
		modelName = null;
		javaClassName = null;
		tableName = null;
		displayName = null;
		wordCode = null;
		note = null;
		displayNameWork = null;
		fieldList.clear();
		indexMap.clear();
		primaryIndexName = null;
	}


	/**
	 * フィールド要素のセットを行います.
	 *
	 * @param mmdField セットするフィールド要素インスタンス.
	 */
	public void setField(MmdField mmdField) {
		synchronized (fieldList) {
			// For example, with 2 entries and ordinalPosition 5 the gap is 3, so three nulls are
			// added, the size becomes 5, and the field goes into slot 4. A position at or below
			// the current size needs no padding and replaces whatever is already in that slot.
			int gap = mmdField.ordinalPosition - fieldList.size();
			if (gap > 0) {
				for (int i = 0; i < gap; i++) {
					fieldList.add(null);
				}
			}
			// The name is computed from tableName at placement time; changing tableName later
			// leaves already placed fields with the old value.
			mmdField.tableColumnName = MmdUtil.createTableColumnName(tableName, mmdField.columnName);
			fieldList.set( (mmdField.ordinalPosition - 1), mmdField);
		}
	}


	/**
	 * フィールド要素の削除を行います.
	 *
	 * @param index 削除するフィールドのリスト上でのindex値.
	 * @return 削除したフィールドインスタンス.
	 */
	public MmdField removeField(int index) {
		MmdField mmdField;
		synchronized (fieldList) {
			// Later fields shift down one slot, but their ordinalPosition values are not
			// renumbered.
			mmdField = fieldList.remove(index);
		}
		return mmdField;
	}


	/**
	 * フィールド要素を末尾に追加します.
	 *
	 * @param mmdField 追加するフィールドインスタンス.
	 */
	public void addField(MmdField mmdField) {
		synchronized (fieldList) {
			// size()+1 is the next free 1-based position, so a list already padded with nulls
			// still gets the new field after the padding. The nested lock in setField is
			// reentrant, so taking it again does not block.
			mmdField.ordinalPosition = fieldList.size() + 1;
			setField(mmdField);
		}
	}

	/**
	 * フィールド要素を取得します.
	 *
	 * @param index 取得するフィールドのリスト上でのindex値.
	 * @return index値が表すフィールドインスタンス.
	 */
	public MmdField getField(int index) {
		MmdField field;

		synchronized (fieldList) {
			field = fieldList.get(index);
		}

		return field;
	}


	/**
	 * フィールドの件数を取得します。
	 *
	 * @return フィールドの件数.
	 */
	public int getFieldCount() {
		int size;

		synchronized (fieldList) {
			size = fieldList.size();
		}

		return size;
	}


	/**
	 * カラム名を表す文字列からフィールド要素を取得します。
	 *
	 * @param columnName カラム名を表す文字列.
	 * @return カラム名から検索したフィールドインスタンス.
	 */
	public MmdField getFieldByColumnName(String columnName) {
		if (BcStringUtil.isEmpty(columnName)) {
			return null;
		}

		synchronized (fieldList) {
			// getFieldCount and getField take the same reentrant lock again, and holding it for
			// the whole loop keeps the list from changing mid-search.
			for (int i = 0; i < getFieldCount(); i++) {
				MmdField mmdField = getField(i);
				// Column names match case-insensitively, while getFieldIndexByName compares field
				// names exactly; with duplicates the lowest index wins.
				if (columnName.equalsIgnoreCase(mmdField.columnName)) {
					return mmdField;
				}
			}
			return null;
		}
	}


	/**
	 * 指定フィールド名のアイテムのインデックス値を取得します.
	 *
	 * @param fieldName フィールド名.
	 * @return 指定フィールドのインデックス値.
	 */
	public int getFieldIndexByName(String fieldName) {
		int resValue = -1;

		if (BcStringUtil.isEmpty(fieldName)) {
			return resValue;
		}

		synchronized (fieldList) {
			for (int i = 0; i < getFieldCount(); i++) {
				MmdField field = getField(i);
				if (fieldName.equals(field.fieldName)) {
					// The break keeps the first match, so with duplicate field names the lowest
					// index is returned.
					resValue = i;
					break;
				}
			}

			return resValue;
		}
	}


	/**
	 * インデックス要素を追加します。
	 *
	 * @param mmdIndex 追加するインデックスインスタンス.
	 */
	public void addIndex(MmdIndex mmdIndex) {
		synchronized (fieldList) {
			// The index map has no lock of its own and shares the fieldList lock. An index with
			// the same name replaces the earlier one.
			indexMap.put(mmdIndex.name, mmdIndex);
		}
	}


	/**
	 * インデックス要素を取得します.
	 *
	 * @param indexName インデックスを識別するインデックス名.
	 * @return インデックス名が表すインデックスインスタンス.
	 */
	public MmdIndex getIndex(String indexName)  {
		MmdIndex index;
		synchronized (fieldList) {
			index = indexMap.get(indexName);
		}
		return index;
	}


	/**
	 * 主キーインデックスを取得します.
	 *
	 * @return 主キーインデックスインスタンス.
	 * 設定されていない場合はnullを返す.
	 */
	public MmdIndex getPrimaryIndex() {

		MmdIndex mmdIndex = null;

		// A null or empty primaryIndexName skips the map lookup and yields null.
		if ( !BcStringUtil.isEmpty(primaryIndexName) ) {
			mmdIndex = getIndex(primaryIndexName);
		}

		return mmdIndex;
	}

	/**
	 * 仮の表示名を返します。
	 * 取得順番は以下;
	 * <ul>
	 * <li>{@link #displayNameWork}が設定されている場合、その値</li>
	 * <li>{@link #displayName}が設定されている場合、その値</li>
	 * <li>{@link #modelName}が設定されている場合、その値</li>
	 * <li>{@link #tableName}が設定されている場合、その値</li>
	 * <li>すべて設定されていない場合文字列"null"</li>
	 * </ul>
	 * @return 仮の表示名
	 * @throws Exception 例外が発生した場合.
	 */
	public String getProvisionalDisplayName()  throws Exception{
		if ( !BcStringUtil.isEmpty(this.displayNameWork) ) {
			return displayNameWork;
		}

		if (!BcStringUtil.isEmpty(this.displayName)) {
			return displayName;
		}

		if (!BcStringUtil.isEmpty(this.modelName)) {
			return modelName;
		}

		if ( !BcStringUtil.isEmpty(this.tableName) ) {
			return tableName;
		}

		// Returns the literal text "null" rather than a null reference, so callers always get a
		// printable name.
		return "null";
	}


	/**
	 * クローンを生成します。
	 * {@link BcCloneUtil#createClone}によりコピーを生成する.
	 * @return 生成したクローン.
	 * @exception CloneNotSupportedException 例外が発生した場合.
	 */
	public Object clone() throws CloneNotSupportedException {
		return BcCloneUtil.createClone(this);
	}

}
