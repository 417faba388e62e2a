/*
 * Callbacks for task lifecycle; TskAbstractCallable calls taskStarted, taskFinished and taskError
 * and logs any exception they throw.
 */
package ext.lib.task;

public interface TskTaskEventHandler {

    /**
     * タスクが開始される前にコールされる
     */
    public void taskStarted();

    /**
     * タスクが進捗したときにコールされる
     */
    public void taskProgressUpdate(double progress);

    /**
     * タスクが終了後にコールされる
     */
    public void taskFinished();

    /**
     * タスクにエラーが発生したときにコールされる
     * @param throwable
     */
    public void taskError(Throwable throwable);
}
