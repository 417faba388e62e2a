/*
 * Holds a shared list of SqlStatement objects and checks them from a java.util.Timer thread every
 * checkInterval milliseconds. It cancels any open statement whose positive timeout has been
 * exceeded since its start time. Statements are registered with addStatement and taken out with
 * removeStatement; nothing here removes them on its own.
 */
package ext.lib.sql;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SQL文タイムアウト監視.
 */
@SuppressWarnings("deprecation")
public class SqlStatementTimeoutMonitor extends BcLoggableObject {

  /**
   * インスタンスを取得します.
   */
  public static SqlStatementTimeoutMonitor getInstance() throws Exception {
    return SingletonHolder.instance;
  }
  
  
  /**
   * {@link SqlStatementTimeoutMonitor}シングルトンクラス.
   */
  private static final class SingletonHolder {
    private static final SqlStatementTimeoutMonitor instance = new SqlStatementTimeoutMonitor();
  }

  /**
   * 監視間隔.
   */
  protected long checkInterval = 2000;
  /**
   * SQL文リスト.
   */
  protected List<SqlStatement> statementList = Collections.synchronizedList(new ArrayList<SqlStatement>());
  /**
   * タイムアウトチェックタスク.
   */
  protected TimeoutCheckTask timeoutCheckTask = new TimeoutCheckTask();

  /**
   * コンストラクタ.
   */
  public SqlStatementTimeoutMonitor() {
    // Each constructed instance starts its own Timer thread, and a no-argument Timer's thread is
    // not a daemon, so it can keep the JVM from exiting.
    Timer timer = new Timer();
    // Field initialisers run before this body, so checkInterval is already 2000: the first check
    // comes after 2000 ms, then one every 2000 ms.
    timer.schedule(timeoutCheckTask, checkInterval, checkInterval);
  }

  public void addStatement(SqlStatement statement)throws Exception{
    statementList.add(statement);
  }

  public boolean removeStatement(SqlStatement statement)throws Exception{
    return statementList.remove(statement);
  }

  /**
   * SQL文のタイムアウトチェック.
   */
  public void statementTimeoutCheck() throws Exception {
    // Copying to an array lets the loop run without holding the synchronized list's lock while
    // other threads add or remove.
    SqlStatement[] statements 
       = statementList.toArray(new SqlStatement[0]) ;

    for ( int i = 0 ;  i < statements.length ; i++ ) {
      SqlStatement  statement = statements[i];
      if (  statement.isClosed() ) {
        continue;
      }
      if ( statement.getTimeout() <= 0 ) {
        continue;
      }
      long now = System.currentTimeMillis();
      long elapsedTime = now - statement.getStartTime();
      getLogger().info("elapsedTime=" + elapsedTime);
      // Example: start 10000, now 15500 and timeout 5000 give elapsed 5500, which exceeds 5000, so
      // the statement is cancelled; the timeout is compared as milliseconds.
      if (  elapsedTime > statement.getTimeout() ) {
        getLogger()
            .info("Statement timeout:startTime=" + statement.getStartTime()
            + " elapsedTime=" + elapsedTime
              + " sql+" + statement.getSql())
              ;
        try {
          // A failed cancel is logged and the loop moves on, so one bad statement does not stop
          // the others being checked.
          statement.cancel();
        } catch (Exception ex) {
          getLogger().debug(
              "Statement timeout check error:statement.hashCode()="
                  + statement.hashCode());
          getLogger().error(ex);
        }
      }
    }
  }

  /**
   * タイムアウトチェックタスク.
   */
  class TimeoutCheckTask extends TimerTask {

    /**
     * コンストラクタ.
     */
    public TimeoutCheckTask() {
      super();
    }

    @Override
    public void run() {
      try {
        // Catching here matters because an exception escaping a TimerTask ends the Timer's thread,
        // and no later check would run.
        statementTimeoutCheck();
      } catch (Exception ex) {
        getLogger().error(ex);
      }
    }

  }

}
