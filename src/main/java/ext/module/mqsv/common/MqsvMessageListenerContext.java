/*
 * Describes one destination listener to which messages are forwarded: its address, port and
 * protocol, its socket, its timeout, retry and cache settings, and the message class names it
 * accepts. addTargetClassName and hasTarget together form a filter, in which names registered by
 * the first are matched exactly by the second.
 */
package ext.module.mqsv.common;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 転送先リスナー情報クラス<br>
 * @see java.io.Serializable
 */
public class MqsvMessageListenerContext implements Serializable {
	private static final long serialVersionUID = -3438613196676568528L;

	//====================================================================
	//	変数<br>
	//====================================================================
	/** アドレス<br>*/
	public String	address;
	/** ポート<br>*/
	public int	port;
	/** プロトコル */
	public String protocol;
	/** ソケット */
	public Socket	socket;
	/** 待ち時間 */
	public int		soTimeoutMilliSec	= 0;
	/** リトライ間隔時間 */
	public int		retryWaitMilliSec	= 1000;
	/** リトライ数 */
	public int		retryMax			= -1;
	/** キャッシュ数 */
	public int		dataCashMax			= 100;
	/** 送信対象にするメッセージのクラス名 */
	public List<String>	targetNameList		= new ArrayList<String>();
	/** 送信失敗時ログエントリ */
	public String	failedLogEntryName;

	//====================================================================
	//	メソッド<br>
	//====================================================================
	/**
	 * 送信対象のクラス名を登録する<br>
	 * @param msgClassName	クラス名
	 */
	public void addTargetClassName( final String msgClassName ) {
		// Null or empty names are ignored; duplicates are not checked, so registering the same
		// name twice stores it twice.
		if ( BcStringUtil.isEmpty( msgClassName ) )
			return;
		targetNameList.add( msgClassName );
	}

	/**
	 * メッセージが転送対象であるかを調べる<br>
	 * @param msgClassName
	 * @return	true:転送対象
	 */
	public boolean hasTarget( final String msgClassName) {
		// A null or empty name is never a target, even when the list is empty.
		if ( BcStringUtil.isEmpty(msgClassName) ) return false;

		// List.indexOf compares with equals, so matching is exact and case-sensitive.
		int idx = targetNameList.indexOf(msgClassName);
		if ( idx >= 0 ) {
			return true;
		}
		return false;
	}
}
