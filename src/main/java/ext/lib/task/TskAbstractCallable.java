/*
 * Runs a subclass's taskProcess as a Callable and tells registered TskTaskEventHandler objects
 * when the run starts, finishes or fails. call fixes the order: it resets the stored failure,
 * records the start time in the shared TskTaskContext, runs the work, then notifies either
 * finished or error. A failure is kept in a field and not rethrown, so callers read it through
 * getThrowable. If a BcMonitor was set, call unlocks it after every run, whatever the outcome.
 */
package ext.lib.task;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.thread.BcMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class TskAbstractCallable<T> extends BcLoggableObject implements Callable{
    /**
     * Per-task context; taskStarted overwrites its startTime on each run, and getTaskContext hands
     * out this same instance.
     */
    protected TskTaskContext taskContext = new TskTaskContext();
    private BcMonitor monitor;
    /**
     * Holds the last failure; call clears it first, so after a successful run it is null.
     */
    private Throwable throwable;

    /**
     * Handlers are notified in the order they were added; adding one twice means it is notified
     * twice.
     */
    private List<TskTaskEventHandler> taskEventHandlerList = new ArrayList<TskTaskEventHandler>();

    public TskAbstractCallable() {
        setLogger(BcLogUtil.getDefaultLogger());
    }

    public TskTaskContext getTaskContext() {
        return taskContext;
    }

    public BcMonitor getMonitor() {
        return monitor;
    }

    public void setMonitor(BcMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * タスクのタイトルを取得
     * @return
     */
    public String getTitle() {
        return this.getClass().getName();
    }

    /**
     * On success this returns taskProcess's result; on an Exception it returns null, so a
     * Future.get on this task also yields null and getThrowable tells the two cases apart.
     */
    public final T call() throws Exception {
        throwable = null;
        taskStarted();
        T respons = null;
        try {
            respons = taskProcess();
            taskFinished();
        } catch (Exception ex) {
            // Only Exception is caught here; an Error from taskProcess skips taskFinished and
            // taskError and still leaves through the finally block.
            throwable = ex;
            taskError(ex);
        } finally {
            // Unlocking in finally releases whoever waits on the monitor even when the task
            // failed.
            if (monitor != null)
                monitor.unLock();
        }

        return respons;
    }

    /**
     * タスクの処理を行い、処理結果をレスポンスとして返す。
     * @return
     * @throws Exception
     */
    protected abstract T taskProcess() throws Exception ;

    public void taskStarted() {
        taskContext.startTime = System.currentTimeMillis();
        // Iterating over an array copy lets a handler add or remove handlers during its callback
        // without disturbing this loop.
        TskTaskEventHandler[] taskEventHandlers = taskEventHandlerList.toArray(new TskTaskEventHandler[0]);
        for (int i = 0; i < taskEventHandlers.length; i++) {
            // Each handler runs in its own try, so one failing handler is logged and the later
            // handlers are still called.
            try {
                taskEventHandlers[i].taskStarted();
            } catch (Exception ex) {
                getLogger().error(ex);
            }
        }
    }

    protected void taskFinished() {
        TskTaskEventHandler[] taskEventHandlers = taskEventHandlerList.toArray(new TskTaskEventHandler[0]);
        for (int i = 0; i < taskEventHandlers.length; i++) {
            try {
                taskEventHandlers[i].taskFinished();
            } catch (Exception ex) {
                getLogger().error(ex);
            }
        }
    }

    protected void taskError(Throwable throwable) {
        this.throwable = throwable;
        TskTaskEventHandler[] taskEventHandlers = taskEventHandlerList.toArray(new TskTaskEventHandler[0]);
        for (int i = 0; i < taskEventHandlers.length; i++) {
            try {
                taskEventHandlers[i].taskError(throwable);
            } catch (Exception ex) {
                getLogger().error(ex);
            }
        }
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * イベントハンドラを追加する。
     * @param eventHandler
     */
    public void addTaskEventHandler(TskTaskEventHandler eventHandler) {
        taskEventHandlerList.add(eventHandler);
    }

    public boolean removeTaskEventHandler(TskTaskEventHandler eventHandler) {
        return taskEventHandlerList.remove(eventHandler);
    }
}
