/*
 * Timer task that runs the handle manager's expiry sweep each time its timer fires.
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;

import java.util.TimerTask;

/**
 * ハンドル寿命チェックタスク。
 */
public class ScfHandleLifeCheckTask extends TimerTask {
	protected ScfHandleManager	handleManager;

	/** 
	 * コンストラクタ
	 *
	 * @param handleManager 寿命チェックを行うハンドルマネージャー
	 */
	public ScfHandleLifeCheckTask(ScfHandleManager handleManager) {
		this.handleManager = handleManager;
	}

	/** 
	 * タイマーからハンドルの寿命チェックを実行する。
	 *
	 * @see ScfHandleManagerImpl#checkHandleLifeSpan ハンドルの寿命の実際の処理
	 */	
	public void run() {
		// Exceptions are logged, not rethrown, because an exception escaping run() ends the
		// Timer's thread and stops every later sweep.
		try {
			handleManager.checkHandleLifeSpan();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
}
