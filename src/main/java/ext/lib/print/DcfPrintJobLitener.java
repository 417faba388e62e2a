/*
 * Records each print job event in latestEvent and logs a message built from its event type.
 * Completion, failure, cancellation and the no-more-events notice also call the allDone hook,
 * which does nothing here and is meant to be overridden. Data transfer completion and
 * requires-attention events only record and log.
 */
package ext.lib.print;

import ext.base.log.BcLogger;

import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * 印刷ジョブリスナーの既定実装
 */
public class DcfPrintJobLitener implements PrintJobListener {

	//------------------------------------------------------------------------
	protected BcLogger logger;
	protected PrintJobEvent latestEvent;
	//------------------------------------------------------------------------

	/**
	 * コンストラクター
	 * @param logger ロガー
	 */
	public DcfPrintJobLitener(BcLogger logger) {
		this.logger = logger;
	}

	/**
	 * データ転送完了時イベント処理
	 * @param ev イベント
	 */
	@Override
	public void printDataTransferCompleted(PrintJobEvent ev) {
		latestEvent =  ev;
		logger.info(DcfPrintUtil.toPrintEventMessage(ev.getPrintEventType()));
	}

	/**
	 * ジョブ完了時イベント処理
	 * @param ev イベント
	 */
	@Override
	public void printJobCompleted(PrintJobEvent ev) {
		// latestEvent is set before allDone runs, so an override sees the event that ended the
		// job. Completion followed by no-more-events would call allDone twice.
		latestEvent =  ev;
		logger.info(DcfPrintUtil.toPrintEventMessage(ev.getPrintEventType()));
		allDone();
	}

	/**
	 * ジョブ失敗時イベント処理
	 * @param ev イベント
	 */
	@Override
	public void printJobFailed(PrintJobEvent ev) {
		latestEvent =  ev;
		logger.info(DcfPrintUtil.toPrintEventMessage(ev.getPrintEventType()));
		allDone();
	}

	/**
	 * ジョブキャンセル時イベント処理
	 * @param ev イベント
	 */
	@Override
	public void printJobCanceled(PrintJobEvent ev) {
		latestEvent =  ev;
		logger.info(DcfPrintUtil.toPrintEventMessage(ev.getPrintEventType()));
		allDone();
	}

	/**
	 * 後続イベントなし
	 * @param ev イベント
	 */
	@Override
	public void printJobNoMoreEvents(PrintJobEvent ev) {
		latestEvent =  ev;
		logger.info(DcfPrintUtil.toPrintEventMessage(ev.getPrintEventType()));
		allDone();
	}

	/**
	 * ジョブ注意喚起時イベント処理
	 * @param ev イベント
	 */
	@Override
	public void printJobRequiresAttention(PrintJobEvent ev) {
		latestEvent =  ev;
		logger.info(DcfPrintUtil.toPrintEventMessage(ev.getPrintEventType()));
	}
	
	/**
	 * ジョブ実行完了時イベント処理(内部用)
	 */
	protected void allDone() {
	}
}
