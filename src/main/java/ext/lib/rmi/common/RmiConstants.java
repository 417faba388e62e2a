/*
 * Holds the constants shared by the RMI connectors: the UTF-8 charset, the packet type bytes
 * compared against RmiPacket.getPacketType(), reserved map keys, protocol names, status ids and
 * version-check results. serialFilter is set on every ObjectInputStream the connectors create. By
 * standard ObjectInputFilter pattern syntax, it accepts classes under java and javax and their
 * subpackages, the single calendar ZoneInfo class, the xerces dom package, and everything under
 * ext and nlc. The trailing "!*" rejects any other class before it is instantiated.
 */
package ext.lib.rmi.common;

import java.io.ObjectInputFilter;
import java.nio.charset.Charset;

/**
 * Rmi定数
 */
public final class RmiConstants {
	/**
	 * Private and never called here, so the final class cannot be instantiated and serves only as
	 * a holder of static values.
	 */
	private RmiConstants() {
	}

	// ------------------------------------------------------------------------------------------------
	/**
	 * 共通文字セット
	 */
	public final static Charset charset = Charset.forName("UTF-8");

	/**
	 * 受信したオブジェクトの復元を許すクラス（JDK の値・日付・DOM とフレームワークのクラスのみ）
	 */
	public final static ObjectInputFilter serialFilter = ObjectInputFilter.Config.createFilter("java.**;javax.**;sun.util.calendar.ZoneInfo;com.sun.org.apache.xerces.internal.dom.*;ext.**;nlc.**;!*");

	// ------------------------------------------------------------------------------------------------
	// パケット種別
	/**
	 * リクエスト
	 */
	public final static byte PTI_request = 11;
	/**
	 * レスポンス
	 */
	public final static byte PTI_respons = 12;
	/**
	 * 通知
	 */
	public final static byte PTI_notice = 13;

	// ------------------------------------------------------------------------------------------------
	// 予約キー
	/**
	 * handle id
	 */
	public final static String DMK_handleId = "hId";
	/**
	 * 終了フラグ
	 */
	public final static String DMK_endOfData = "eod";
	/**
	 * 結果
	 */
	public final static String DMK_result = "result";
	/**
	 * logger handle id
	 */
	public final static String DMK_loggerHandleId = "lhId";
	/**
	 * 例外
	 */
	public final static String DMK_exception = "exception";

	// マップ内のキー接頭辞
	/**
	 * シーケンシャルオブジェクトデータ
	 */
	public final static String DMK_seqDataPrefix = "data";

	// DataTable用
	/**
	 * テーブル列ID一覧
	 */
	public final static String DMK_tableColumnList = "tableColumnList";
	/**
	 * テーブル行数
	 */
	public final static String DMK_tableRowSize = "tb_rs";
	/**
	 * テーブル行ID一覧
	 */
	public final static String DMK_tableRowList = "tb_rl";
	/**
	 * テーブルコンテキスト
	 */
	public final static String DMK_tableContext = "tb_ctx";

	// ------------------------------------------------------------------------------------------------
	// プロトコル(↑サーバーバージョンアップ時に修正)
	/**
	 * RMI接続時に使うプロトコル
	 */
	public final static String PROTCOL_rmix_100 = "rmix_100";

	/**
	 * LOGGER接続時に使うプロトコル
	 */
	public final static String PROTCOL_logger_100 = "logger_100";

	// ------------------------------------------------------------------------------------------------
	// Rmiステータス
	public final static int RSI_true = 1;
	/**
	 * Status groups use separate numeric bands (1–2, 21–23, 71, 91 and -9), so a value from one
	 * group never equals a value from another; RmiNonBlockingConnector.sendRequest checks only
	 * RSI_exception.
	 */
	public final static int RSI_false = 2;
	/**
	 * 例外
	 */
	public final static int RSI_exception = -9;

	/**
	 * Process-state statuses 21 to 23 mean a process was started, is still running, or does not
	 * exist.
	 */
	public final static int RSI_processStart = 21;
	public final static int RSI_processing = 22;
	public final static int RSI_processNotExist = 23;

	/**
	 * リダイレクト
	 */
	public final static int RSI_redirect = 71;
	/**
	 * 非エージェント
	 */
	public final static int RSI_nonAgent = 91;

	// ------------------------------------------------------------------------------------------------
	// Version-Check
	/**
	 * 互換
	 */
	public final static int VERCHK_compatible = 1;
	/**
	 * 互換なし(updator必要)
	 */
	public final static int VERCHK_hasUpdator = 2;
	/**
	 * 互換なし(updator不要)
	 */
	public final static int VERCHK_noUpdator = 9;
}
