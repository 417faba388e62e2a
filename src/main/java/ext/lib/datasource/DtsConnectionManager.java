package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.sql.Driver;
import java.util.Properties;

/**
 * Base for a connection pool. It holds the pool settings as plain fields with no range checks;
 * subclasses do the lending, returning and closing.
 */
abstract public class DtsConnectionManager extends BcLoggableObject {

	//minimum connections
	private int connectionMin;
	
	//max connections
	private int connectionMax;
	
	//jdbc statement timeout
	private long statementTimeout;
	
	//借出期限timeout
	private long lendinglTimeout = -1;

	//レスポンスログ記録時間
	private long responseLogTime;
	
	//借出期限チェック間隔
	private long lendinglTimeoutCheckInterval;

	private Driver driver;

	private String dtsUrl;

	/**
	 * setup writes the driver class name and URL into this same Properties object, so the caller's
	 * instance is modified.
	 */
	private Properties dtsProps;
	
	//DB固有処理クラス
	private SqlContext sqlContext;
	
	/**
	 * コンストラクタ（最小接続数の初期値は1）
	 * @throws Exception
	 */
	public DtsConnectionManager() throws Exception {
		
		super();

		// The minimum starts at 1. In DtsConnectionManagerImpl, a returned connection goes back to
		// the idle pool only while fewer than this many are idle.
		connectionMin = 1;
	}

	public void setConnectionMin(int connectionMin) throws Exception {
		
		this.connectionMin = connectionMin;
	}

	public int getConnectionMin() {
		
		return connectionMin;
	}

	/**
	 * 最大接続数をセット
	 * @param connectionMax
	 * @throws Exception
	 */
	public void setConnectionMax(int connectionMax) throws Exception {
		
		// A value of 0 or less means no upper limit. DtsConnectionManagerImpl checks the limit
		// only when it is above 0.
		this.connectionMax = connectionMax;
	}

	/**
	 * 最大接続数を取得
	 * @return
	 * @throws Exception
	 */
	public int getConnectionMax() throws Exception {
		
		return connectionMax;
	}
	
	public long getStatementTimeout() throws Exception {
		
		return statementTimeout;
	}
	
	public void setStatementTimeout(long statementTimeout) throws Exception {

		this.statementTimeout = statementTimeout;
	}
	
	/**
	 * timeoutのセット
	 * @param lendinglTimeout
	 * @throws Exception
	 */
	public void setLendinglTimeout(long lendinglTimeout) throws Exception {
		
		// Defaults to -1. A value of 0 or less means setup starts no timeout check task, and lent
		// connections never time out.
		this.lendinglTimeout = lendinglTimeout;
	}

	/**
	 * timeoutの取得
	 * @return
	 * @throws Exception
	 */
	public long getLendinglTimeout() throws Exception {
		
		return this.lendinglTimeout;
	}
	
	/**
	 * レスポンスログ出力時間
	 * @return
	 * @throws Exception
	 */
	public long getResponseLogTime() throws Exception {
		
		return responseLogTime;
	}
	
	public void setResponseLogTime(long responseLogTime) throws Exception {
		
		// Copied onto each connection when it is created. Changing it later does not affect
		// connections that already exist.
		this.responseLogTime = responseLogTime;
	}
	
	/**
	 * 接続期間チェックインターバルのセット
	 * @param lendinglTimeoutCheckInterval
	 * @throws Exception
	 */
	public void setLendinglTimeoutCheckInterval(long lendinglTimeoutCheckInterval) throws Exception {
		// Used as both the first delay and the repeat period of the Timer, so it must be above 0
		// whenever the lending timeout is above 0.
		this.lendinglTimeoutCheckInterval = lendinglTimeoutCheckInterval;
	}

	/**
	 * 接続期間チェックインターバルの取得
	 * @return
	 * @throws Exception
	 */
	public long getLendinglTimeoutCheckInterval() throws Exception {
		
		return this.lendinglTimeoutCheckInterval;
	}

	public java.sql.Driver getDriver() {
	
		return driver;
	}

	public void setDriver(java.sql.Driver driver) {
		
		this.driver = driver;
	}

	public String getDtsUrl() {
		
		return dtsUrl;
	}

	public void setDtsUrl(String dtsUrl) {
	
		this.dtsUrl = dtsUrl;
	}

	public Properties getDtsProps() {
		
		return dtsProps;
	}

	public void setDtsProps(Properties dtsProps) {
		
		this.dtsProps = dtsProps;
	}
	
	public SqlContext getSqlContext() throws Exception {
		
		return sqlContext;
	}

	public void setSqlContext(SqlContext sqlContext) {
		
		this.sqlContext = sqlContext;
	}

	/**
	 * 初期化
	 * @throws Exception
	 */
	public void init() throws Exception {
		
		// Only the URL and properties are reset. The limits, timeouts, driver and SqlContext keep
		// their values, so setup must supply the URL and properties again.
		dtsUrl = null;
		dtsProps = null;
	}

	/**
	 * 接続設定のセットアップ
	 * @param driver
	 * @param dtsUrl
	 * @param dtsProps
	 * @throws Exception
	 */
	public abstract void setup(Driver driver, String dtsUrl, Properties dtsProps) throws Exception;

	/**
	 * コネクションの追加
	 * @param dbCon
	 * @throws Exception
	 */
	public abstract void addConnection(SqlConnection dbCon) throws Exception;

	/**
	 * コネクションの取得(借出)
	 * @return
	 * @throws Exception
	 */
	public abstract SqlConnection getConnection() throws Exception;

	/**
	 * 借出しコネクションの返却
	 * @param dbCon
	 * @throws Exception
	 */
	public abstract void connectionUsed(SqlConnection dbCon) throws Exception;

	/**
	 * 自動コミットの設定
	 * @param isAutoCommit
	 * @throws Exception
	 */
	public abstract void setAutoCommit(boolean isAutoCommit) throws Exception;

	/**
	 * コネクション数の取得
	 * @return
	 * @throws Exception
	 */
	public abstract int getConnectionCount() throws Exception;

	/**
	 * すべてのコネクションの切断
	 * @throws Exception
	 */
	public abstract void closeAllConnection() throws Exception;
}
