/*
 * Reads and deletes rows of rmix_connection through one shared DAO instance. It can delete a row
 * by its data id, fetch the row for an agent hash code, or delete every row for one local host
 * address and port.
 */
package ext.scf4.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfConnection;

public class ScfConnectionDAO extends OrmAbstractDAO<ScfConnection> {
	private static final class SingletonHolder {
		private static final ScfConnectionDAO instance = new ScfConnectionDAO();
	}

	private ScfConnectionDAO() {
		super(new ScfConnection[0]);
		this.tableName = "rmix_connection";
	}
	
	public static ScfConnectionDAO getInstance() {
		return SingletonHolder.instance;
	}

	public int deleteRmiConnection(DtsSession dtsSession, int rmixConnectionId) throws Exception {
		ScfConnection rmixConnection = new ScfConnection();
		// Only the id is set on the entity, so the caller can delete with nothing but the id.
		rmixConnection.setDataId(rmixConnectionId);

		int deleteCount = getPersistenceProxy().deleteEntity(dtsSession, this.tableName, rmixConnection);
		return deleteCount;
	}

	public ScfConnection getRmiConnectionByAgentHashCode(DtsSession dtsSession, int agentHashCode) throws Exception {
		StringBuilder sql = new StringBuilder();
		// The hash code is appended as a plain int, and getEntity maps the result of this query to
		// one connection.
		sql.append(new StringBuilder().append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())).append(" FROM ").append(this.tableName).append(" WHERE agent_hash_code = ").append(agentHashCode).toString());
		return getEntity(dtsSession, sql.toString());
	}

	public int deleteByLocalAddressPort(DtsSession dtsSession, String localHostAddress, int localPort) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		StringBuilder sql = new StringBuilder();
		// The address goes through toCondition_string for its operator and literal, while the port
		// is appended as a number, for example "AND local_port = 1099".
		sql.append(new StringBuilder().append("DELETE FROM ").append(this.tableName).append(" WHERE local_host_address").append(sqlContext.toCondition_string("=", localHostAddress)).append(" AND local_port = ").append(localPort).toString());

		// Returns the update count, so every row matching both the address and the port is removed
		// in one statement.
		return SqlUtil.executeUpdate(dtsSession.getConnection(), sql.toString());
	}
}
