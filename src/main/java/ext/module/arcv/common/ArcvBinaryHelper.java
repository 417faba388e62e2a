/*
 * Bundles a statement, its result set and the binary stream read from that result set.
 */
package ext.module.arcv.common;

import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

import java.io.InputStream;

public class ArcvBinaryHelper {
	public SqlStatement stmt;
	public SqlResultSet rs;
	public InputStream is;
}
