/*
 * Serializable abstract root for SQL statement models implementing the usingTable check.
 */
package ext.lib.sql.model;

import java.io.Serializable;

/**
 * SqlAbstractSql SQL 抽象クラス
 */
public abstract class SqlAbstractSql implements SqlModel, Serializable {
	private static final long serialVersionUID = -264479383597344163L;
}
