/*
 * Contract for SQL models that can report whether they reference a given table.
 */
package ext.lib.sql.model;

public interface SqlModel {
	public boolean usingTable(String tableName);
}
