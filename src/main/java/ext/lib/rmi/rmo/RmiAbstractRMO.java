/*
 * Base for server-side remote method objects; the pooling flag is false unless a subclass sets the
 * protected field.
 */
package ext.lib.rmi.rmo;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.common.RmiRemoteObject;

/**
 * RemoteMethodObject／サーバ側実行クラス。このクラスを継承し、実行メソッドを追加する。
 */
abstract public class RmiAbstractRMO extends BcLoggableObject
		implements RmiRemoteObject {
	protected boolean objectPoolEnabled = false;

	/**
	 * プールする場合はtrue,しない場合はfalse。 デフォルトはfalse。
	 * 
	 * @see ext.lib.rmi.common.RmiRemoteObject#objectPoolEnabled()
	 */
	public boolean objectPoolEnabled() throws Exception {
		return objectPoolEnabled;
	}
}
