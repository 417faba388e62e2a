/*
 * A persistable query definition whose primary key comes from getDataId of OrmDataIdImpl. It
 * stores the columns used to build the query as a single comma-delimited string.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * Queryを定義します。
 */
@OrmPersistenceEntity(
		primaryKeyMethod = "getDataId"
		, columnNameConvert=true
		)
public class XmmdQuery extends OrmDataIdImpl implements Serializable, Cloneable {

	private static final long serialVersionUID = 3434585841206342206L;

	/** Query生成に使用するXmmdModelColmunIDの系列(カンマデリミタ)を取得または設定します。
	 */
	public String columnIds;

	/**
	 * 既定のコンストラクタです。
	 */
	public XmmdQuery() {
		// The constructor routes through clear() so that a new query starts with columnIds set to
		// null.
		this.clear();
	}

	/* (非 Javadoc)
	 * @see ext.lib.orm.entity.OrmAbstractEntity#clear()
	 */
	@Override
	public void clear() {
		super.clear();
		// A null value here means no columns have been chosen yet. The value is kept as one
		// comma-delimited string rather than as a list.
		this.columnIds = null;
	}

}
