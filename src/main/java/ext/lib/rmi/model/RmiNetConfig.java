/*
 * Holds one connection's network settings as public, mutable fields: the remote and local
 * address-port pairs, which start as null, and the retry counts and intervals for connecting and
 * receiving. It also holds the receive chunk size, the heartbeat interval, and a two-column table
 * of candidate remote hosts with their priorities. RmiRemoteAgent creates a fresh instance with
 * these defaults for each connector it builds.
 */
package ext.lib.rmi.model;

import ext.base.net.BcAddressPort;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.io.Serializable;

/**
 * columnId_address (0) and columnId_priority (1) match the header order "address", "priority" used
 * to build remoteHostAddressTable. The chunkSize default of 1048576 bytes is 1 MiB, and the
 * heartbeat default of 60000 ms is one minute.
 */
public class RmiNetConfig implements Serializable {
	private static final long serialVersionUID = 967233267500115854L;

	/**
	 * 接続先サーバ。
	 */
	public BcAddressPort currentRemoteHostAddressPort = null;

	/**
	 * クライアントのローカルホスト。
	 */
	public BcAddressPort localHostAddressPort = null;

	/**
	 * 接続時のリトライ回数MAX。
	 */
	public int connectRetryCountMax = 40;

	/**
	 * 接続時のリトライ間隔[msec]。
	 */
	public long connectRetryIntervalMillis = 200L;

	/**
	 * 受信処理開始までの待機時間[msec]。
	 */
	public long recieveFirstWaitMillis = 80L;

	/**
	 * 受信時のリトライ間隔[msec]。
	 */
	public int recieveRetryIntervalMillis = 200;

	/**
	 * 受信時のリトライ回数MAX。
	 */
	public int recieveRetryCountMax = 200;

	/**
	 * 受信バッファのチャンク[byte]。
	 */
	public long chunkSize = 1048576L;

	/**
	 * ハートビート間隔[msec]。
	 */
	public long heartBeatInterval = 60000L;

	/**
	 * アドレス検索テーブルのカラムID（アドレス）。
	 */
	public final static int columnId_address = 0;

	/**
	 * アドレス検索テーブルのカラムID（優先度）。
	 */
	public final static int columnId_priority = 1;

	/**
	 * 接続先ホストアドレス検索テーブル。
	 * <ul>
	 * <li>カラムID0：ホストアドレス
	 * <li>カラムID1：優先度
	 * </ul>
	 */
	public BcTableModel remoteHostAddressTable = BcTableUtil.createTableModelByHeaderValues("address", "priority");

	/**
	 * コンストラクタ。
	 */
	public RmiNetConfig() {
	}
}
