/*
 * Holds one row of the rmix_connection table, describing a connection's accept and disconnect
 * times, both endpoints, and the remote side's Java, OS and user details. The entity annotation
 * names getDataId as the primary-key source, so the key lives in the inherited data id rather than
 * in any field declared here. ScfRmiConnectionRMO lists these rows from snake_case columns such as
 * accept_datetime, which line up with the camelCase fields here.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * rmix_connectionテーブルの情報を格納するクラスです。
 *
 */
@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class ScfConnection extends OrmDataIdImpl implements Serializable, Cloneable {
	private static final long serialVersionUID = -4182120141878778797L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	public Calendar acceptDatetime;
	/**
	 * ScfRmiConnectionRMO lists only rows whose disconnect_datetime is null, so a record keeps
	 * this field null while it should appear as an open connection.
	 */
	public Calendar disconnectDatetime;
	public String localHostAddress;
	public String localHostName;
	public int localPort;
	public String remoteHostAddress;
	public String remoteHostName;
	public int remotePort;
	public String javaVersion;
	public String osName;
	public String osVersion;
	public String osArch;
	public String userName;
	public String userDir;
	public String account;
	public int agentHashCode;
	public String note;


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfConnection() {
		// The constructor delegates to clear, so a new record and a cleared one hold the same
		// defaults.
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		// The superclass is cleared first so the inherited data id is reset together with the
		// fields below.
		super.clear();

		acceptDatetime = null;
		disconnectDatetime = null;
		localHostAddress = null;
		localHostName = null;
		// Port and hash-code fields use -1 as their unset marker, because an int cannot be null.
		localPort = -1;
		remoteHostAddress = null;
		remoteHostName = null;
		remotePort = -1;
		javaVersion = null;
		osName = null;
		osVersion = null;
		osArch = null;
		userName = null;
		userDir = null;
		account = null;
		agentHashCode = -1;
		note = null;
	}

	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// The superclass clone is returned as is; the Calendar fields are not given copies of
		// their own here.
		ScfConnection obj = (ScfConnection)super.clone();
		return obj;
	}

}
