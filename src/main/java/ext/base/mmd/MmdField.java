/*
 * Holds the metadata for one recordset field: its source (field, table and column names, SQL type,
 * size, scale), display layout, value mapping, converter class names and form input settings. All
 * state is in public fields, and both the constructor and clear() set the same defaults.
 * Positions, counts, alignments and the rounding mode start at -1, and nullable starts as allowed.
 * MmdModel.setField places a field by its 1-based ordinalPosition and fills in tableColumnName.
 * MmdDefaultRenderingConverter reads valueMap to swap raw values for display values.
 */
package ext.base.mmd;

import ext.base.core.BcConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * データソースのレコードセット・フィールドのメタデータを表すクラス.
 *
 */
public class MmdField implements Serializable, Cloneable {

	/**
	 * シリアライズバージョンを表す識別子.
	 * 後方互換性のある範囲で変更した場合、バージョン番号を変更してはいけません.
	 */
	private static final long serialVersionUID = 3021236507182281135L;

	/**
	 * フィールド名.
	 */
	public String fieldName;

	/**
	 * このフィールドのデータを入れるクラス.
	 * 例えば、文字列なら"java.lang.String",日付なら"java.sql.Timestamp", 8bit符号付き整数なら"java.lang.Byte"...など
	 */
	public Class dataClass;


	/**
	 * フィールド値の書式パターン.
	 */
	public String formatPattern;

	/**
	 * テーブル名.
	 */
	public String tableName;


	/**
	 * データベース上のカラム名.
	 */
	public String columnName;


	/**
	 * テーブル＋カラム名の一意名.
	 */
	public String tableColumnName;


	/**
	 * SQLの型タイプを表すID.
	 * {@link java.sql.Types}の定数値.
	 */
	public int sqlTypeId;


	/**
	 * データサイズ(バイト数)
	 */
	public int dataSize;



	/**
	 * 小数点位置.
	 */
	public int decimalPosition;


	/**
	 * 値補正用シフト値.
	 */
	public int shift;


	/**
	 * 表上での出現順.
	 */
	public int ordinalPosition;


	/**
	 * null可フラグ.
	 * 値を{@link BcConstants.Existence#TRUE}にセットしたとき
	 * nullを許容することを意味する
	 * 逆に{@link BcConstants.Existence#FALSE}にセットしたとき
	 * nullを許容しない・NOTNULL制約があることを意味する
	 */
	public short nullable;


	/**
	 * 表示上のカラム数.
	 * 2カラムにまたがったセル等設定出来るように拡張
	 * 初期値はUI上の束縛を申告しない値:-1にするが、
	 * 個別画面を構築する場合に良き変更して良いものとする。
	 */
	public int columnCount;


	/**
	 * 表示上の行数.
	 * 2行にまたがったセル等設定出来るように拡張
	 * 初期値はUI上の束縛を申告しない値:-1にするが、
	 * 個別画面を構築する場合に良き変更して良いものとする。
	 */
	public int rowCount;


	/**
	 * 水平方向のセルアライン.
	 * SwingConstants.CENTER,LEFT,RIGHT,-1のいずれかを指定する。
	 * <TABLE><CAPTION>alignment名称</CAPTION>
	 *<THEAD><TR><TD>定数</TD><TD>意味</TD></TR></THEAD>
	 *<TBODY>
	 *	<TR><TD>SwingContants.CENTER</TD><TD>中央揃え</TD></TR>
	 *	<TR><TD>SwingContants.LEFT</TD><TD>左寄せ</TD></TR>
	 *	<TR><TD>SwingContants.RIGHT</TD><TD>右寄せ</TD></TR>
	 *	<TR><TD>-1</TD><TD>クライアント側デフォルト設定(テーブルセルレンダラではデータ型によるデフォルト設定に従う)</TD></TR>
	 *</TBODY>
	 *</TABLE>
	 */
	public int horizonalAlignment;


	/**
	 * 垂直方向のセルアライン.
	 * SwingContstants.TOP,CENTER,BOTTOM,-1のいずれかを指定する。
	 * <TABLE><CAPTION>alignment名称</CAPTION>
	 *<THEAD><TR><TD>定数</TD><TD>意味</TD></TR></THEAD>
	 *<TBODY>
	 *	<TR><TD>SwingContants.TOP</TD><TD>上寄せ</TD></TR>
	 *	<TR><TD>SwingContants.CENTER</TD><TD>中央揃え</TD></TR>
	 *	<TR><TD>SwingContants.BOTTOM</TD><TD>下寄せ</TD></TR>
	 *	<TR><TD>-1</TD><TD>クライアント側デフォルト設定(テーブルセルレンダラではデータ型によるデフォルト設定に従う)</TD></TR>
	 *</TBODY>
	 *</TABLE>
	 */
	public int verticalAlignment;


	/**
	 * 表示用クラス.
	 */
	public Class displayClass;


	/**
	 * 表示用クラスのクラス名.
	 */
	public String displayClassName;


	/**
	 * 表示名.
	 */
	public String displayName;


	/**
	 * よみかたコード値.
	 */
	public String wordCode;


	/**
	 * デフォルト値.
	 */
	public String defaultValue;


	/**
	 * 補足・メモ.
	 */
	public String note;


	/**
	 * フィールドのフォーマットパターン(ワーク).
	 */
	public String formatPatternWork;


	/**
	 * フィールド値を"表示用"に変換する値マップ.
	 * Mapの値が{@link MmdCellAttribute}インスタンスである場合、そのvalueが表示用の値として用いられる.
	 */
	public Map valueMap;


	/**
	 * 丸めモード.
	 */
	public int roundingMode;


	/**
	 * データソースからの値の変換時に使用するコンバータクラス名.
	 */
	public String datasourceConverterClassName;


	/**
	 * フィールドのデータの可視化時に特別な変換が必要な場合に使用されるクラス名.
	 */
	public String renderingConverterClassName;


	/**
	 * csvデータエクスポート時フィールド名.
	 */
	public String nameForExport;


	/**
	 * フィールドグループ.
	 */
	public String group;


	/**
	 * フィールドの入力要求情報.
	 */
	public String inputType;


	/**
	 * 読取専用フィールドか否かの情報.
	 */
	public boolean readonly;


	/**
	 * 入力必須か否かの情報.
	 */
	public boolean required;


	/**
	 * 入力パターン.
	 */
	public String inputPattern;


	/**
	 * 全角入力か否かの情報.
	 */
	public boolean isFullWidth;


	/**
	 * プレースホルダー.
	 */
	public String placeholder;


	/**
	 * 入力説明.
	 */
	public String inputDescription;


	/**
	 * アイコンの名前.
	 */
	public String iconName;


	/**
	 * 送信を無効化するか否かの情報.
	 */
	public boolean submitDisabled;


	/**
	 * オートコンプリート.
	 */
	public String autocomplete;


	/**
	 * 入力文字数カウンター表示.
	 */
	public boolean characterCounter;


	/**
	 * フィールドの有効性.
	 */
	public boolean enabled;


	/**
	 * フィールドの選択肢.
	 */
	public String[] options;


	/**
	 * コンストラクタ.
	 * 各プロパティをデフォルト値にて初期化.
	 */
	public MmdField() {
		// The constructor delegates to clear(), so a new instance and a reset instance always hold
		// identical defaults.
		clear();
	}


	/**
	 * 各プロパティを規定値にリセット.
	 */
	public void clear() {
		this.fieldName = null;
		this.dataClass = null;
		this.formatPattern = null;
		this.tableName = null;
		this.columnName = null;
		this.tableColumnName = null;
		// 0 is the value of java.sql.Types.NULL, so a cleared field carries no concrete SQL type.
		this.sqlTypeId = 0;

		this.dataSize = 0;

		this.decimalPosition = -1;
		this.shift = 0;
		// MmdModel.setField uses ordinalPosition as a 1-based slot, so this -1 has to be replaced
		// by a value of at least 1 before the field is set there. MmdModel.addField does that by
		// assigning the next free position.
		this.ordinalPosition = -1;
		// Starts out as Existence.TRUE, meaning null is allowed until a NOT NULL constraint is
		// recorded as Existence.FALSE.
		this.nullable = BcConstants.Existence.TRUE.value;
		// Per the field docs, -1 for column and row counts declares no UI span, and -1 for the two
		// alignments below defers to the client's data-type default.
		this.columnCount = -1;
		this.rowCount = -1;
		this.horizonalAlignment = -1;
		this.verticalAlignment = -1;
		this.displayClass = null;
		this.displayClassName = null;
		this.displayName = null;
		this.wordCode = null;
		this.defaultValue = null;
		this.note = null;
		this.formatPatternWork = null;
		// With valueMap null, MmdDefaultRenderingConverter skips its lookup and passes the value
		// through unchanged.
		this.valueMap = null;
		// -1 matches none of the BigDecimal ROUND_ constants, which run from 0 to 7.
		this.roundingMode = -1;
		this.datasourceConverterClassName = null;
		this.renderingConverterClassName = null;

		this.nameForExport = null;
		this.group = null;
		this.inputType = null;
		this.readonly = false;
		this.required = false;
		this.inputPattern = null;
		this.isFullWidth = false;
		this.placeholder = null;
		this.inputDescription = null;
		this.iconName = null;
		this.submitDisabled = false;
		this.autocomplete = null;
		this.characterCounter = false;
		// enabled is the only boolean reset to true; readonly, required, isFullWidth,
		// submitDisabled and characterCounter all clear to false.
		this.enabled = true;
	}


	/**
	 * クローンを生成します。
	 * Objectクラスにおけるcloneで実装問題は無いので、単にcloneメソッドをオーバーライドしているだけ.
	 * @return Objectクラスのclone()で返すのと全く同じ結果が返る。
	 * @exception CloneNotSupportedException 例外が発生した場合.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the clone shares the same valueMap, options
		// array and Class references with the original, and changes to the map's contents show in
		// both.
		return super.clone();
	}

}
