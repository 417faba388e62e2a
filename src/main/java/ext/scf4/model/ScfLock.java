/*
 * Holds one lock entry keyed by its name, with a status, start and end times, a group name, an
 * owner description and a note. The constructor runs clear, which resets the inherited state and
 * then sets status to -1 and everything else to null.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/** ロック項目を表すクラスです。
 */
@OrmPersistenceEntity(primaryKeyField="name", columnNameConvert=true)
public class ScfLock extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 7722717399309100744L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	public String	name;				// ロック対象識別名称
	/**
	 * Status uses -1 as its unset value, since the int cannot be null.
	 */
	public int 		status;				// ロック 状態
	public Calendar	startTimestamp;		// ロック用 開始 時刻
	public Calendar	endTimestamp;		// ロック用 終了 時刻
	public String	groupName;			// ロック用 利用グループ名称
	/**
	 * ScfLockRMO.lock builds an owner string from host, root path, process id, remote host and
	 * user before it calls the lock manager.
	 */
	public String	owner;				// ロック用 所有者（ex.ホスト名、プロセスID、ユーザ名など）
	public String	note;				// ロック情報 備考


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfLock() {
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		// The superclass is cleared before the lock fields so that a reused entry loses all of its
		// earlier state.
		super.clear();

		name = null;
		status = -1;
		startTimestamp = null;
		endTimestamp = null;
		groupName = null;
		owner = null;
		note = null;
	}

	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// The superclass clone is returned unchanged, so the clone shares the Calendar objects
		// with the original.
		return super.clone();
	}

}
