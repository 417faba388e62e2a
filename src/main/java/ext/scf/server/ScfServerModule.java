package ext.scf.server;

import ext.scf.common.ScfModule;

import org.w3c.dom.Node;

/**
 * サーバーモジュールはサーバー起動時にモジュールをセットアップする。
 */
public interface ScfServerModule extends ScfModule {
	/**
	 * このモジュールを作成した元になるノードを設定する。
	 */
	public void setModuleNode(Node value) throws Exception;
}
