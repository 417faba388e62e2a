/*
 * Holds one row of the rmix_redirect table: a remote host address and port paired with the host
 * address and port they are redirected to, plus a note. getDataId is named as the primary-key
 * source, so the key lives in the inherited data id. ScfRmiRedirectRMO lists this table through
 * the matching snake_case columns.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * rmix_redirectテーブルの情報を格納するクラスです。
 *
 */
@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class ScfRedirect extends OrmDataIdImpl implements Serializable, Cloneable {
	private static final long serialVersionUID = -7809381505406594507L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	public String remoteHostAddress;
	public int remotePort;
	public String redirectHostAddress;
	public int redirectPort;
	public String note;


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfRedirect() {
		// Construction goes through clear, so the ports start at -1 and the strings at null.
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		// The inherited data id is reset before the fields declared here.
		super.clear();

		remoteHostAddress = null;
		remotePort = -1;
		redirectHostAddress = null;
		redirectPort = -1;
		note = null;
	}

	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// The superclass clone is cast and returned without copying any field separately.
		ScfRedirect obj = (ScfRedirect)super.clone();
		return obj;
	}

}
