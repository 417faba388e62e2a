package ext.lib.rmi.server;

import ext.base.net.BcAddressPort;

import java.util.EventListener;

/**
 * クライアントをリダイレクト。 このリスナがサーバに無い場合は、リダイレクト処理は行わない。
 */
public interface RmiRedirector
	extends EventListener {

	/**
	 * クライアントをリダイレクトするためのアドレスを返す。 nullを返すとリダイレクトしない。
	 * 
	 * @param localAddressPort
	 *            待ち受けているローカルアドレス。　リダイレクト先がこのアドレスにならないようにするために指定。
	 */
	public BcAddressPort getRedirect(String remoteAddress, BcAddressPort localAddressPort)
			throws Exception;
}
