/*
 * Carries the data of one tree node: its code, names, code and name paths, import source, note and
 * child count, on top of the domain, parent and period fields of its superclass. The constructor
 * runs clear, so a new node starts with null strings, -1 import IDs and zero children.
 */
package ext.scf8.model;

// ==========================================================================
/**
 * 汎用ツリーノードクラス。<br>
 * <br>
 */
public class KscfGeneralTreeNode extends OrmAdditionApplyPeriodTreeNodeImpl {
	private static final long serialVersionUID = -8540346262450475115L;

	/** コード */
	public String code;
	/** 名前 */
	public String name;
	/** 短縮名 */
	public String nameShort;

	/** コードパス */
	public String codePath;
	/** 名前パス */
	public String namePath;

	/** インポート元 ID */
	public int importId;

	/** インポートデータ No */
	public int importDataNo;

	/** ノート */
	public String note;

	/** 子ノード件数 */
	public int childCount;

	// --------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public KscfGeneralTreeNode() {
		clear();
	}

	// --------------------------------------------------------------
	/**
	 * 初期化
	 */
	@Override
	public void clear() {
		// The superclass is reset first, which also puts domainId and parentId back to -1 before
		// this class resets its own fields.
		super.clear();
		code = null;
		name = null;
		nameShort = null;
		codePath = null;
		namePath = null;
		importId = -1;
		importDataNo = -1;
		note = null;
		childCount = 0;
	}
}
