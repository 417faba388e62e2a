/*
 * Minimal Xid built from a string global transaction id, whose bytes come from the platform
 * default charset. The format id is fixed at 0, and the branch qualifier fields are not assigned
 * in this class, so getBranchQualifier returns null.
 */
package ext.lib.sql.xa;

import java.io.Serializable;

import javax.transaction.xa.Xid;

public class SqlXid implements Xid, Serializable {
	private static final long serialVersionUID = -370954542012582746L;

	protected String globalTransactionId;
	protected byte[] globalTransactionIdBytes;
	protected String branchQualifier;
	protected byte[] branchQualifierBytes;

	/**
	 * Leaves both forms of the global id null.
	 */
	public SqlXid() {
	}

	public SqlXid(String globalTransactionId) {
		this.globalTransactionId = globalTransactionId;
		this.globalTransactionIdBytes = globalTransactionId.getBytes();
	}

	public int getFormatId() {
		return 0;
	}

	public byte[] getGlobalTransactionId() {
		return globalTransactionIdBytes;
	}

	public byte[] getBranchQualifier() {
		return branchQualifierBytes;
	}

}
