/*
 * Plain serializable holder for one row of table metadata, with one public string field per result
 * column and no behaviour of its own.
 */
package ext.lib.sql.context;

import java.io.Serializable;

/**
 * DatabaseMetaData.getTables() の1行分の情報です。
 */
public class SqlTableMetadata implements Serializable {
	private static final long serialVersionUID = 1L;

	public String TABLE_CAT;
	public String TABLE_SCHEM;
	public String TABLE_NAME;
	public String TABLE_TYPE;
	public String REMARKS;
}
