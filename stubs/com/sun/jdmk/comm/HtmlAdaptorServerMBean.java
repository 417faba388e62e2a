/*
 * Stand-in for JDMK (Java Dynamic Management Kit) HtmlAdaptorServerMBean: not served by any Maven registry.
 * The management interface of the stand-in HtmlAdaptorServer (a standard MBean needs one).
 */
package com.sun.jdmk.comm;

/**
 * HTML アダプタの管理インタフェース.
 */
public interface HtmlAdaptorServerMBean {

	/** 待ち受けポート. */
	int getPort();

	/** 起動中か. */
	boolean isActive();

	/** 起動する. */
	void start();

	/** 停止する. */
	void stop();
}
