/*
 * A persistable entity that stores the metadata of one table column under the composite key
 * schemaId, tableName and columnName. It holds SQL type, size, nullability, decimal digits and
 * rounding, along with layout, format and converter-class settings for a spread design. The
 * constructor delegates to clear(), so a new instance and a reset instance hold the same defaults:
 * -1 for unset ids, sizes and positions, and null for text. clone() performs a field-by-field
 * copy.
 */
package ext.module.xmmd.model;

import ext.base.core.BcConstants;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * フィールドのメタ定義を示します。
 */
@OrmPersistenceEntity(
		primaryKeyField = "schemaId, tableName, columnName"
		, columnNameConvert = true
		)
public class XmmdField extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 8985818393311581378L;

	/** データ定義IDを取得または設定します。
	 */
	public int schemaId;

	/** テーブル名を取得または設定します。
	 */
	public String tableName;

	/** カラム名を取得または設定します。
	 */
	public String columnName;

	/** SQL型IDを取得または設定します。
	 */
	public int sqlTypeId;

	/** データサイズを取得または設定します。
	 */
	public long dataSize;

	/** ヌル値許容フラグを取得または設定します。
	 * @see BcConstants.Existence
	 */
	public short nullable;

	/** 小数点以下の桁数を取得または設定します。
	 */
	public int decimalDigit;

	/** Roundingタイプを取得または設定します。
	 * @see java.math.BigDecimal
	 */
	public int roundingMode;

	/** ordinalPositionを取得または設定します。
	 */
	public int ordinalPosition;

	/** spread.Design用：columnSizeを取得または設定します。
	 */
	public int columnSize;

	/** spread.Design用：rowSizeを取得または設定します。
	 */
	public int rowSize;

	/** spread.Design用：水平方向の整列を取得または設定します。
	 */
	public int horizonalAlignment;

	/** spread.Design用：垂直方向の整列を取得または設定します。
	 */
	public int verticalAlignment;

	/** spread.Design用：表示／入力制約を取得または設定します。
	 */
	@OrmPersistenceField(
			columnName = "format_"
			)
	public String format;

	/** spread.Design用：起動するGUIクラスを取得または設定します。(applet.パッケージ)
	 */
	public String displayClass;

	/** spread.Design用：データソース変換クラスを取得または設定します。(applet.パッケージ)
	 */
	public String datasourceConverter;

	/** spread.Design用：画面表示変換クラスを取得または設定します。(applet.パッケージ)
	 */
	public String renderingConverter;

	/** 論理名を取得または設定します。
	 */
	public String logicalName;

	/** ワード名を取得または設定します。
	 */
	public String wordCode;

	/** 説明を取得または設定します。
	 */
	public String note;

	/**
	 * 既定のコンストラクタです。
	 */
	public XmmdField() {
		// Running clear() here keeps the starting defaults in a single place, so a new field
		// matches one that has been reset.
		this.clear();
	}

	/**
	 * 初期化メソッドです。
	 */
	@Override
	public void clear() {
		// The base entity state is reset before this class's own fields.
		super.clear();
		// The value -1 marks an id, size or position that has not been set yet, because 0 can be a
		// real value for some of these.
		this.schemaId = -1;
		this.tableName = null;
		this.columnName = null;
		this.sqlTypeId = 0;
		this.dataSize = -1;
		// By default a column allows null values, using the TRUE value of BcConstants.Existence
		// rather than a plain boolean.
		this.nullable = BcConstants.Existence.TRUE.value;
		this.decimalDigit = 0;
		// The rounding mode defaults to 4, which is read against the java.math.BigDecimal
		// constants named in the field's doc.
		this.roundingMode = 4;
		this.ordinalPosition = -1;
		this.columnSize = -1;
		this.rowSize = -1;
		this.horizonalAlignment = -1;
		this.verticalAlignment = -1;
		this.format = null;
		this.displayClass = null;
		this.datasourceConverter = null;
		this.renderingConverter = null;
		this.logicalName = null;
		this.wordCode = null;
		this.note = null;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies every field declared here by value, and those fields are only
		// primitives and Strings.
		return super.clone();
	}

}
