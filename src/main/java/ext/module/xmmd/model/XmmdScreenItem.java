/*
 * A persistable item on a screen whose key comes from getDataId. It links to its screen through
 * screenId and names either a field through fieldId or a class to display.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ScreenItemを定義します。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId"
		, columnNameConvert=true
		)
public class XmmdScreenItem extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 4203907989297518062L;

	/** 画面IDを取得または設定します。
	 */
	public int screenId;

	/** 項目名を取得または設定します。
	 */
	public String itemName;

	/** フィールドID(0の時はクラス指定とする)を取得または設定します。
	 */
	public int fieldId;

	/** 表示するクラスネームを取得または設定します。
	 */
	public String className;

	/** 説明を取得または設定します。
	 */
	public String note;

	/**
	 * 既定のコンストラクタです。
	 */
	public XmmdScreenItem() {
		// The constructor calls clear() so that a new item starts unlinked, with both ids set to
		// -1.
		this.clear();
	}

	/* (非 Javadoc)
	 * @see ext.lib.orm.entity.OrmAbstractEntity#clear()
	 */
	@Override
	public void clear() {
		super.clear();
		// The value -1 means no screen has been assigned.
		this.screenId = -1;
		this.itemName = null;
		// The default of -1 is neither a field id nor the 0 that, per the field's doc, selects
		// display by class name.
		this.fieldId = -1;
		this.className = null;
		this.note = null;
	}

}
