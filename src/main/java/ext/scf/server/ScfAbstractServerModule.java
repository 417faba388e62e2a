/*
 * Base server module whose defaults do nothing: it reports its own class name and ignores the
 * configuration node.
 */
package ext.scf.server;

import ext.scf.common.ScfAbstractModule;

import org.w3c.dom.Node;

/**
 * サーバーモジュールの抽象クラス。
 */
public class ScfAbstractServerModule extends ScfAbstractModule implements ScfServerModule {
	/** 
	 * コンストラクター。
	 */
	public ScfAbstractServerModule() {
	}

	/**
	 * Returns this base class's name even when called on a subclass, so a subclass must override
	 * it to appear under its own name.
	 */
	public String getModuleName() {
		return ScfAbstractServerModule.class.getName();
	}

	public void setModuleNode(Node vDomNode) throws Exception {
	}
}
