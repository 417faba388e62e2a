/*
 * Groups several SqlConnection objects under one XA resource so they commit or roll back together.
 * Callers register connections with addConnection. prepare asks each connection's SqlContext to
 * prepare under a name built from the Xid's global transaction id bytes, decoded with the default
 * charset, and records the connection in preparedList. commit and rollback then walk
 * connectionList, handling connections that appear in preparedList through the context's
 * prepared-transaction calls.
 */
package ext.lib.sql.xa;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class SqlXAResource implements XAResource {

	/**
	 * Insertion order sets the order of prepare, commit and rollback; the ArrayList accepts the
	 * same connection twice.
	 */
	protected List<SqlConnection> connectionList = new ArrayList<SqlConnection>();

	/** 事前コミット済みの接続 */
	protected List<SqlConnection> preparedList = new ArrayList<SqlConnection>();

	public SqlXAResource() throws XAException {
	}

	public void addConnection(SqlConnection dbCon) throws XAException {
		connectionList.add(dbCon);
	}

	public boolean removeConnection(SqlConnection dbCon) throws XAException {
		return connectionList.remove(dbCon);
	}

	public void commit(Xid xid, boolean onePhase) throws XAException {
		for (int i=0; i < connectionList.size(); i++) {
			SqlConnection dbCon = connectionList.get(i);
			SqlContext sqlContext = dbCon.getSqlContext();
			try {
				if (onePhase) {
					dbCon.commit();
				} else {
					// The two-phase path drops the connection from preparedList, so a later
					// rollback gives it a plain rollback instead.
					sqlContext.commitPrepared(dbCon, new String(xid.getGlobalTransactionId()));
					preparedList.remove(dbCon);
				}
			} catch (Exception e) {
				// The first failure stops the loop: earlier connections stay committed and later
				// ones are untouched; only the message is kept.
				throw new XAException(e.getMessage());
			}
		}
	}

	public void end(Xid xid, int flags) throws XAException {
	}

	public void forget(Xid xid) throws XAException {
	}

	public int getTransactionTimeout() throws XAException {
		return -1;
	}

	public boolean isSameRM(XAResource xares) throws XAException {
		return false;
	}

	public int prepare(Xid xid) throws XAException {
		for (int i=0; i < connectionList.size(); i++) {
			SqlConnection dbCon = connectionList.get(i);
			SqlContext sqlContext = dbCon.getSqlContext();
			try {
				sqlContext.prepareTransaction(dbCon, new String(xid.getGlobalTransactionId()));
				preparedList.add(dbCon);
			} catch (Exception e) {
				throw new XAException(e.getMessage());
			}
		}
		return XAResource.XA_OK;
	}

	public Xid[] recover(int flag) throws XAException {
		return null;
	}

	public void rollback(Xid xid) throws XAException {
		for (int i=0; i < connectionList.size(); i++) {
			SqlConnection dbCon = connectionList.get(i);
			SqlContext sqlContext = dbCon.getSqlContext();
			try {
				// The remove call both tests whether the connection was prepared and clears that
				// mark.
				if (preparedList.remove(dbCon)) {
					sqlContext.rollbackPrepared(dbCon, new String(xid.getGlobalTransactionId()));
				} else {
					// 事前コミットしていない接続は通常のロールバック
					dbCon.rollback();
				}
			} catch (Exception e) {
				throw new XAException(e.getMessage());
			}
		}
	}

	public boolean setTransactionTimeout(int seconds) throws XAException {
		return false;
	}

	public void start(Xid xid, int flags) throws XAException {
	}

}
