/*
 * Process-wide point for running Callable tasks in the background. A single instance, built lazily
 * on the first getInstance call, owns a cached thread pool wrapped in an
 * ExecutorCompletionService. startTask submits through that completion service, so each finished
 * task's Future also reaches its completion queue, which getCompletionService exposes for take or
 * poll. Apart from this, a single-thread scheduler can run a periodic debug-logging job.
 */
package ext.lib.task;

import ext.base.log.BcLogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * タスクの管理
 */
public class TskTaskManager {

    /*** singleton */
    private static final class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the manager and its
         * thread pool are created then, once.
         */
        private static final TskTaskManager instance = new TskTaskManager();
    }

    protected ExecutorService executorService;
    protected CompletionService<Object> completionService;

    // 下記一定周期処理（ダミー）
    protected ScheduledExecutorService scheduledExecutorServiceDummy = Executors.newSingleThreadScheduledExecutor();
    protected ScheduledFuture dummyFuture;


    private TskTaskManager() {
        // A cached pool makes threads on demand and reuses idle ones, so tasks started at the same
        // time never wait for a free thread.
        executorService = Executors.newCachedThreadPool();
        completionService =
                new ExecutorCompletionService<Object>(executorService);
    }

    /**
     * @return instance
     */
    public static TskTaskManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * @return completionService を戻します
     */
    public CompletionService<Object> getCompletionService() {
        return completionService;
    }

    /**
     * タスクを起動する
     * @param callable コール可能インタフェース
     * @return コール可能のFutureを返す
     */
    public Future startTask(Callable callable) {
        // Going through the completion service instead of the executor puts the Future on the
        // completion queue when the task ends.
        Future<Object> future = completionService.submit(callable);

        return future;
    }

    public void addDaily() {
        // The null check limits scheduling to the first call; later calls do nothing.
        if (dummyFuture == null) {
            DummyRunnable dummyRunnable = new DummyRunnable();
            // Runs DummyRunnable right away, then again one second after each run ends.
            dummyFuture = scheduledExecutorServiceDummy.scheduleWithFixedDelay(dummyRunnable,
                    0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    protected class DummyRunnable implements Runnable {
        public DummyRunnable() {
        }
        public void run() {
            BcLogUtil.debug("run -------");
        }
    }
}
