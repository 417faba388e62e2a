/*
 * Represents one recorded processing event, keyed by id per its entity annotation. The annotation
 * on id asks the ORM for a sequence, and registrationDatetime is marked as a timestamp field. The
 * event also records its host and process, an event class id, a subject and content. The
 * constructor runs clear, so fresh instances start with -1 and null values.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/** 処理イベントを表すクラスです。
 */
@OrmPersistenceEntity(primaryKeyField="id", columnNameConvert=true)
public class ScfEvent extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 1918433148288919892L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	@OrmPersistenceField(sequence={1,1})
	public long id;

	/**
	 * This is the only field in the class flagged with isTimestamp.
	 */
	@OrmPersistenceField(isTimestamp=true)
	public Calendar registrationDatetime;	// 登録日時

	public long preId;

	public String hostAddress;
	public String hostName;
	public int processId;
	public String processPath;

	public int eventClassId;	// イベント種別
	public String subject;		// 主題
	public String content;		// 内容


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfEvent() {
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		super.clear();

		// -1 is the shared unset marker for id, preId, processId and eventClassId.
		id = -1;
		registrationDatetime = null;
		preId = -1;

		hostAddress = null;
		hostName = null;
		processId = -1;
		processPath = null;

		eventClassId = -1;
		subject = null;
		content = null;
	}

	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// The superclass clone is returned unchanged; no field gets its own copy.
		return super.clone();
	}

}
