/*
 * Entity for one schema version row. The OrmPersistenceEntity annotation names versionId as its
 * primary key field, and two timestamps, null until set, hold the start and end of an update.
 */
package ext.scf5.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * schemaバージョン
 *
 */

@OrmPersistenceEntity(primaryKeyField = "versionId", columnNameConvert = true)
public class ScfSchemaVersion extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 7539140590356377207L;

	public int		versionId;
	public Calendar	updateStartTimestamp;
	public Calendar	updateEndTimestamp;

	/**
	 * @default コンストラクタ
	 */
	public ScfSchemaVersion()  {
		this.clear();
	}

	@Override
	public void clear() {
		this.versionId = -1;
		this.updateStartTimestamp = null;
		this.updateEndTimestamp = null;
	}
}
