package ext.lib.datasource;

import ext.base.log.BcLoggableObject;

/**
 * セッションの基底クラス
 * 所有者、ユーザーオブジェクト、開始時刻を保持する。
 */
public abstract class AbstractSession extends BcLoggableObject implements AutoCloseable {

	//セッションの所有者
	protected Object owner;

	//利用者が任意に保持するオブジェクト
	protected Object userObject;

	//セッションの開始時刻(ミリ秒)
	protected long startTime;

	/**
	 * 所有者の指定
	 * @param owner 所有者
	 */
	public void setOwner(Object owner) {

		this.owner = owner;
	}

	/**
	 * 解放
	 * 所有者とユーザーオブジェクトの参照を外す。
	 */
	@Override
	public void close() {

		// Only the references are dropped and startTime is left as it is, so calling close again
		// does no harm.
		this.owner = null;
		this.userObject = null;
	}
}
