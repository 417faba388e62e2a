/*
 * Pools JDBC connections in two queues: idle ones waiting to be lent and ones currently lent out.
 * getConnection takes an idle connection that passes a validity check, or opens a new one through
 * createConnection, then stamps its lending start and timeout and moves it to the lent queue.
 * connectionUsed takes it back and either pools it again or closes it, depending on the minimum
 * count. setup must run first so the driver, URL and properties exist; when a lending timeout is
 * set, it also starts a Timer whose task closes connections that have been lent for too long.
 */
package ext.lib.datasource;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Calendar;
import java.util.Properties;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DtsConnectionManagerImpl extends DtsConnectionManager {

	/**
	 * Timeout in seconds passed to isValid when a pooled connection is checked before lending.
	 */
	private int isValidTimeout = 1;

	//コネクションプール
	private ConcurrentLinkedQueue<SqlConnection> availableQueue;

	//借出中コネクション
	private ConcurrentLinkedQueue<SqlConnection> lendingQueue;

	//コネクション情報タイムアウトチェッカー
	private lendingTimeoutCheckTask lendingTimeoutCheckTask;

	/**
	 * High-water mark of lent connections, raised in getConnection; lendingMaxTime records when it
	 * was last raised.
	 */
	public int lendingCountMax;

	public Calendar lendingMaxTime;

	public DtsConnectionManagerImpl() throws Exception {

		super();

		this.availableQueue = new ConcurrentLinkedQueue<SqlConnection>();

		this.lendingQueue = new ConcurrentLinkedQueue<SqlConnection>();
	}

	/**
	 * Calling setup again first closes every pooled and lent connection through init. The given
	 * dtsProps then has the driver class name and URL written into it, so it must not be null, and
	 * the caller's object is changed.
	 */
	@Override
	public void setup(Driver driver, String dtsUrl, Properties dtsProps) throws Exception {

		//初期化
		this.init();

		this.setDriver(driver);

		//dtsPropsにjdbcDriverのクラス名を登録
		if (driver != null) {
			dtsProps.setProperty(SqlConstants.DatasourceProperty.driver.name(), driver.getClass().getName());
		}
		
		//URL
		this.setDtsUrl(dtsUrl);	
		dtsProps.setProperty(SqlConstants.DatasourceProperty.url.name(), dtsUrl);

		//接続プロパティ
		this.setDtsProps(dtsProps);

		// The checker starts only when a positive lending timeout was set before setup. The check
		// interval is both the first delay and the period, and Timer rejects a period that is not
		// positive, so the interval must be set too.
		if (this.getLendinglTimeout() > 0) {
			
			this.lendingTimeoutCheckTask = new lendingTimeoutCheckTask();

			Timer timer = new Timer();
			timer.schedule(lendingTimeoutCheckTask, this.getLendinglTimeoutCheckInterval(), this.getLendinglTimeoutCheckInterval());
		}
	}

	@Override
	public void init() throws Exception {
		
		super.init();

		// Existing connections are rolled back and closed before the queues are emptied, so none
		// is dropped while still open.
		this.closeAllConnection();

		this.availableQueue.clear();

		this.lendingQueue.clear();
	}
	
	@Override
	public SqlContext getSqlContext() throws Exception {
		
		// The context comes from a real connection: when there is none yet, a throwaway connection
		// is opened and closed so that createConnection can set it.
		if (super.getSqlContext() == null) {
			
			//SQL Contextが未取得の場合 データソースよりDB固有処理のクラスを取得
			this.createConnectionTemp();
		}
		
		return super.getSqlContext();
	}

	@Override
	public void addConnection(SqlConnection dbCon) throws Exception {

		synchronized(availableQueue) {
			
			availableQueue.add(dbCon);
		}
	}

	@Override
	public SqlConnection getConnection() throws Exception {

		SqlConnection dbCon = null;

		// Polls idle connections until one passes the check. Each one that fails is dropped from
		// the pool without being closed or returned, and an empty pool leaves dbCon null.
		while(true) {

			dbCon = availableQueue.poll();

			if (dbCon == null) {

				break;
			}

			try {

				if (dbCon.isValid(isValidTimeout) == false) {

					continue;
				}
			} catch (UnsupportedOperationException ex) {

				// Drivers that don't support isValid are probed with a trivial query instead; a
				// failing query discards the connection just like a failed check.
				try {
					SqlUtil.execute(dbCon, "SELECT 1");
				} catch (Exception ex2) {
					continue;
				}
			} catch(Exception ex) {

				throw ex;
			}

			break;
		}

		// Reached only when no idle connection is left, so the count is in effect the number of
		// lent connections. The limit applies only when max is above zero, and the test is
		// strictly greater: with max 5 and 5 counted a new connection is still opened, and only at
		// 6 counted is DtsConnectionOverException thrown.
		if (dbCon == null) {

			//借出数チェック
			if (this.getConnectionMax() > 0) {

				if (this.getConnectionCount() > this.getConnectionMax()) {
					
					this.getLogger().warning("Datasource connection max over. getConnectionCount()=" + this.getConnectionCount());
					
					throw new DtsConnectionOverException();
				}
			}
			
			dbCon = this.createConnection();
		}

		//借出開始日時
		dbCon.setLendingStartTime(System.currentTimeMillis());
		
		//借出期限
		dbCon.setLendinglTimeout(getLendinglTimeout());
		
		//貸出タイムアウト時間
		dbCon.setLendinglTimeoutTime(-1L);

		//借用中のコネクションリストに追加
		lendingQueue.offer(dbCon);
		
		if (lendingQueue.size() > lendingCountMax) {
			
			lendingCountMax = lendingQueue.size();
			
			lendingMaxTime = BcTimeUtil.createCalendar();
			
		}

		return dbCon;
	}

	@Override
	public void connectionUsed(SqlConnection dbCon) throws Exception {

		// An auto-committing connection is switched back to manual commit, the mode it gets on
		// creation; otherwise uncommitted work is rolled back so the next borrower starts clean.
		if (dbCon.getAutoCommit()) {
			
			dbCon.setAutoCommit(false);
		} else {
			
			dbCon.rollback();
		}
		
		// Only a connection found in the lent queue is pooled or closed. Any other one ends in the
		// E1001 exception below, after being removed from the idle pool if it was there.
		if (lendingQueue.remove(dbCon)) {
			
			// Idle connections are kept up to the minimum and the rest are closed. For example,
			// with a minimum of 1, a connection returned to an empty pool is kept, but one
			// returned while another is already idle is closed.
			if (availableQueue.size() < this.getConnectionMin()) {

				dbCon.clear();
				
				//最小接続数未満なのでpoolに戻す
				availableQueue.offer(dbCon);

			} else {

				//最小接続数以上なのでClose
				dbCon.clear();
				dbCon.close();
			}

			return;
		} else {

			//lendingQueueに存在しない
			if (availableQueue.remove(dbCon)) {
				
				BcLogUtil.debug("ConnectionManager:connectionUsed E5001");
			}

		}
		
		throw new Exception("ConnectionManager:connectionUsed E1001");
	}

	@Override
	public void setAutoCommit(boolean isAutoCommit) throws Exception {

		Object[] dbcons = availableQueue.toArray();

		for (int i = 0; i < dbcons.length; i++) {

			Connection dbCon = (Connection)dbcons[i];

			dbCon.setAutoCommit(isAutoCommit);
		}

		dbcons = lendingQueue.toArray();

		for (int i = 0; i < dbcons.length; i++) {

			Connection dbCon = (Connection)dbcons[i];

			dbCon.setAutoCommit(isAutoCommit);
		}
	}

	/**
	 * 新しい接続を作成
	 * @return
	 * @throws Exception
	 */
	protected SqlConnection createConnection() throws Exception {

		Connection dbConTmp = SqlUtil.connect(this.getDriver(), this.getDtsUrl(), this.getDtsProps());
		
		// Each new connection replaces the manager's SqlContext with one built from that
		// connection, which is then used to set the transaction isolation.
		SqlContext sqlContext = SqlContextFactory.getSqlContext(dbConTmp);
		this.setSqlContext(sqlContext);
		
		SqlConnection dbCon = new SqlConnection(dbConTmp, this.getSqlContext());
		dbCon.setLogger(getLogger());
		
		//接続日時
		dbCon.setConnectedTime(System.currentTimeMillis());

		//自動コミットはオフ
		dbCon.setAutoCommit(false);

		//レスポンスログ出力時間
		dbCon.setResponseLogTime(this.getResponseLogTime());

		//トランザクション分離レベルの設定
		this.getSqlContext().setTransactionIsolation(dbCon);

		return dbCon;
	}
	
	/**
	 * 接続してみる
	 * @throws Exception
	 */
	protected void createConnectionTemp() throws Exception {

		SqlConnection dbCon = this.createConnection();
		
		dbCon.close();
	}

	@Override
	public int getConnectionCount() throws Exception {

		int count = 0;

		count += availableQueue.size();
		count += lendingQueue.size();

		return count;
	}

	@Override
	public void closeAllConnection() throws Exception {

		// Each connection is rolled back before closing, and a failure on one is logged so that
		// the rest are still closed.
		if (availableQueue.size() <= 0 && lendingQueue.size() <= 0) {

			return;
		}

		BcLogUtil.info("Closing Datasource Connections..." + this.getDtsUrl());
		BcLogUtil.info("available=" + availableQueue.size() + " lending=" + lendingQueue.size());

		while (availableQueue.size() > 0) {

			SqlConnection dbCon = availableQueue.poll();

			try {

				dbCon.rollback();
				dbCon.close();

			} catch (Exception ex) {

				BcLogUtil.error(ex);
			} 
		}

		while (lendingQueue.size() > 0) {

			SqlConnection dbCon = lendingQueue.poll();

			try {

				dbCon.rollback();
				dbCon.close();

			} catch (Exception ex) {

				BcLogUtil.error(ex);
			} 
		}
	}

	public Queue<SqlConnection> getAvailableQueue() {
		
		return availableQueue;
	}

	public Queue<SqlConnection> getLendingQueue() {

		return lendingQueue;
	}
	
	/**
	 * コネクションタイムアウトチェック
	 * @throws Exception
	 */
	public void connectionLendingTimeoutCheck() throws Exception {

		// Works on a snapshot so that connections can be removed from the lent queue during the
		// loop.
		SqlConnection[] dbConArray = this.getLendingQueue().toArray(new SqlConnection[0]);

		for (int i = 0 ; i < dbConArray.length ; i++) {
			
			SqlConnection dbCon = dbConArray[i];
			// Skipped here are closed connections, those without a start time or a positive
			// timeout, and those already marked as timed out, so each connection is timed out at
			// most once.
			if (dbCon.isClosed()) {
				
				continue;
			}
			
			if (dbCon.getLendingStartTime() <= 0) {
				
				this.getLogger().debug("貸出開始日時が設定されていない");
				continue;
			}
			
			long lendinglTimeout = dbCon.getLendinglTimeout();
			if (lendinglTimeout <= 0) {
				
				this.getLogger().debug("貸出期限設定されてな");
				continue;
			}
			
			long lendingTimeoutTime = dbCon.getLendinglTimeoutTime();
			if (lendingTimeoutTime > 0) {
				
				this.getLogger().debug("貸出タイムアウト済:日時=" + BcTimeUtil.toString(BcTimeUtil.toCalendar(lendingTimeoutTime), "yyyyMMddHHmmssSSS"));
				continue;
			}
			
			long now = System.currentTimeMillis();
			
			long span = now - dbCon.getLendingStartTime();

			// Example: a connection lent at 10,000 ms with a 30,000 ms timeout and checked at
			// 45,000 ms has a span of 35,000, which is over the limit. It is marked, its statement
			// cancelled, rolled back and closed, and then dropped from the lent queue.
			if (span > dbCon.getLendinglTimeout()) {
				
				BcLogUtil.info("lending timeout:"
						+ "lendingStartTim=" + BcTimeUtil.toString(dbCon.getLendingStartTime(), "yyyy/MM/dd HH:mm:ss")
						+ " span=" + BcTimeUtil.getTermString(span));
				
				try {

					// Locking the connection makes marking, cancelling, rolling back and closing
					// one step against other code synchronizing on it. A failure is logged and
					// leaves the connection in the lent queue, already marked.
					synchronized (dbCon) {
						
						//貸出タイムアウト日時を記録
						dbCon.setLendinglTimeoutTime(now);
						
						//Statementキャンセル
						this.getLogger().debug("dbCon.cancelStatement()...");
						dbCon.cancelStatement();

						this.getLogger().debug("dbCon.rollback()...");
						dbCon.rollback();

						this.getLogger().debug("dbCon.close()...");
						dbCon.close();
					}
					
					this.getLendingQueue().remove(dbCon);
					
					this.getLogger().info("lending count=" + this.getLendingQueue().size());

					String dummy = "";
					
					this.getLogger().warning("<< lending timeout traceId=" + dummy.hashCode() + " >>");

					this.logHelper(dbCon, dummy.hashCode());
					
				} catch (Exception ex) {

					this.getLogger().error("lending timeout check error:dbCon.hashCode()=" + dbCon.hashCode());
				}
			}
		}
	}
	
	public void logHelper(SqlConnection dbCon, int traceId) throws Exception {
		
		this.getLogger().warning("traceId:" + traceId + " dbCon[" + dbCon.hashCode() + "] + owner=" + dbCon.getOwner());
	}

	public void logHelper(SqlConnection[] dbConArray, int traceId) throws Exception {

		for (int i = 0 ; i < dbConArray.length ; i++) {

			SqlConnection dbCon = dbConArray[i];
			
			this.logHelper(dbCon, traceId);
		}
	}
	
	/**
	 * Catching every exception keeps the Timer thread alive, so one failed check doesn't stop
	 * later runs.
	 */
	class lendingTimeoutCheckTask extends TimerTask {
		
		public void run() {

			try {

				connectionLendingTimeoutCheck();

			} catch (Exception ex) {

				BcLogUtil.error(ex);

			}
		}
	}
}
