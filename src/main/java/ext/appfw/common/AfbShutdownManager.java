/*
 * Runs registered cleanup tasks when the JVM shuts down. The single instance is itself a Thread,
 * created on the first getInstance, and its constructor registers it as a shutdown hook. At VM
 * exit, run calls shutdown, which executes tasks by ascending priority. Tasks are added under a
 * lock on the task list, while shutdownNoMax tracks the highest priority seen. shutdown can also
 * be called directly, and the isShutdown flag makes later calls, including the hook's, return
 * without running tasks again.
 */
package ext.appfw.common;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * シャットダウンマネージャ
 */
public class AfbShutdownManager extends Thread {

  /**
   * シングルトン保持静的内部クラス
   */
  private static final class SingletonHolder {
          /**
           * Holder idiom: the instance, and with it the hook registration, is created only on the
           * first getInstance call.
           */
          private static final AfbShutdownManager instance = new AfbShutdownManager();
  }

  //------------------
  //コンストラクタ
  //------------------
  /**
   *コンストラクタ
   */
  private AfbShutdownManager() {
        super();
        //VM終了フック登録
        Runtime.getRuntime().addShutdownHook(this);
        return;
  }

  public static AfbShutdownManager getInstance() {
        return SingletonHolder.instance;
  }

  //------------------
  //データ・メンバ
  //------------------
  private List<AfbShutdownTask> shutdownTaskList = new ArrayList<AfbShutdownTask>();

  /**
   * 終了時タスクの優先順位を管理する最大番号。
   */
  private int shutdownNoMax;

  /**
   * シャットダウン済みステータス
   */
  private boolean isShutdown;

  //------------------
  //メソッド
  //------------------
  /**
   * タスクを追加する。
   * タスク追加時に終了時に呼び出される順番を決める優先番号の最大数を決める。
   * @param shutdownTask
   */
  public void addShutdownTask(AfbShutdownTask shutdownTask) {
        synchronized (shutdownTaskList) {
                BcLogUtil.info("addShutdownTask:" + shutdownTask.getClass().getName());
                //shutdownNoMax更新
                if (shutdownTask.getPriorityNo() > shutdownNoMax) {
                		// shutdownNoMax starts at 0 and only grows; for example, adding priorities
                		// 3 then 1 leaves it at 3.
                		shutdownNoMax = shutdownTask.getPriorityNo();
                }
                shutdownTaskList.add(shutdownTask);
        }
  }

  /**
   * 終了時タスクの起動。
   */
  @Override
  public void run() {
        BcLogUtil.info("Shutdown started. thread=" + Thread.currentThread().getName());
        try {
                shutdown();
        }
        catch (Exception ex) {
                BcLogUtil.error(ex);
        }
        return;
  }

  /**
   * 終了時タスクの実行。
   */
  public void shutdown() throws Exception {
        if (isShutdown) {
                return;
        }
        // Set before any task runs, so a task that itself calls shutdown returns immediately.
        isShutdown = true;
        //登録されたタスクの終了処理を実行する。
        //終了時タスクの優先順位の小さい順番に実行する。
        for (int i = 0; i <= shutdownNoMax; i++) {
          // For each priority i from 0 to shutdownNoMax the whole list is scanned, so equal
          // priorities run in the order they were added. For example, tasks added with 2, 0, 2 run
          // as the second, then the first, then the third; priorities below 0 are never reached by
          // i.
          for (int j = 0; j < shutdownTaskList.size(); j++) {
            AfbShutdownTask shutdownTask = shutdownTaskList.get(j);
            //優先順位の値
            if (shutdownTask.getPriorityNo() == i) {
              //終了時タスクの優先順位と実体名を出力する。
              BcLogUtil.info(BcLogUtil.createLabel("shutdown[" + i + "]:" + shutdownTask.getClass().getName(), "=", 8, 80));

              //終了時タスクの終了処理を実行する。
              //エラーが発生しても、例外を外に出さずに出力するのみとする。
              try {
                // A failing task is only logged, and the loop goes on to the remaining tasks.
                shutdownTask.shutdown(AfbApplication.getInstance());
              }
              catch (Exception ex) {
                //終了時タスクの終了処理中に発生した例外を出力する。
                BcLogUtil.error(ex);
              }
            }//end if
          }//end j
        }//end i
  }


}
