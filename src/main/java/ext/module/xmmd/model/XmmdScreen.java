/*
 * A persistable screen definition whose key comes from getDataId, with a name, a note and a list
 * of screen items. The item list is transient, so Java serialization leaves it out. clear() resets
 * the text fields to null and empties the list in place.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screenを定義します。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId"
		, columnNameConvert=true
		)
public class XmmdScreen extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = -180251445206490558L;

	/** 画面名を取得または設定します。
	 */
	public String screenName;

	/** 説明を取得または設定します。
	 */
	public String note;

	/** ScreenItemのリストを取得します。
	 */
	public transient List<XmmdScreenItem> itemList = new ArrayList<XmmdScreenItem>();

	/***
	 * 既定のコンストラクタです。
	 */
	public XmmdScreen() {
		// By the time clear() runs, the itemList initializer has already created the list.
		this.clear();
	}

	/* (非 Javadoc)
	 * @see ext.lib.orm.entity.OrmAbstractEntity#clear()
	 */
	@Override
	public void clear() {
		super.clear();
		this.screenName = null;
		this.note = null;
		// Because itemList is transient, any items added here are dropped when the screen is
		// serialized. A copy made that way carries no items from the sender.
		this.itemList.clear();
	}

}
