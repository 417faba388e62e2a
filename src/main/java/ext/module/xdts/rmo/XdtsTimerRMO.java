/*
 * Remote operations for timers: they save a timer with its tasks, read, list and delete timers,
 * and make an unused timer name. setSchedule keeps one single-thread scheduler per timer id in a
 * static map, which every instance shares, and replaces the old one on each save. On each tick,
 * every task's query runs on a session for its profile. A timer stops after its maximum run count,
 * or when it is deleted or saved again.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.dao.XdtsTaskDAO;
import ext.module.xdts.dao.XdtsTimerDAO;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.server.XdtsSessionFactoryManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class XdtsTimerRMO extends RmiAbstractRMO
{
	/** タイマーIDごとの実行中のスケジュール（RMO はリクエストごとに作られる） */
	protected static final Map<Integer,ScheduledExecutorService> executorServiceMap = new ConcurrentHashMap<Integer,ScheduledExecutorService>();

	public void putTimer(RmiRmoArgument rmoArg)throws Exception
	{
		XdtsTimer timer = (XdtsTimer)rmoArg.getRequest().getData();
		@SuppressWarnings("unchecked")
		List<XdtsTask> taskList = (List<XdtsTask>)rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The timer is stored before its tasks, because each task takes the timer's data id as its
		// timerId.
		XdtsTimerDAO.getInstance().putEntity(dtsSession,timer);

		for(int i = 0; i < taskList.size(); i++)
		{
			XdtsTask task = taskList.get(i);
			task.timerId = timer.getDataId();

			XdtsTaskDAO.getInstance().putEntity(dtsSession,task);
		}

		// The schedule is set only after the data has been stored, and it replaces any schedule
		// this timer id already had.
		setSchedule(timer,taskList);

		rmoArg.getRespons().addData(timer);
	}

	public void getTimer(RmiRmoArgument rmoArg)throws Exception
	{
		int timerId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsTimer timer = XdtsTimerDAO.getInstance().getTimer(dtsSession,timerId);

		rmoArg.getRespons().addData(timer);
	}

	public void deleteTimer(RmiRmoArgument rmoArg)throws Exception
	{
		int timerId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsTimer timer = new XdtsTimer();
		timer.setDataId(timerId);
		int cnt = XdtsTimerDAO.getInstance().deleteEntity(dtsSession,timer);

		//スケジュールの停止
		ExecutorService executorService = executorServiceMap.remove(timerId);
		// Shutdown cancels the pending periodic runs; a tick that is already running still
		// finishes.
		if(executorService != null) executorService.shutdown();

		rmoArg.getRespons().addData(cnt);
	}

	public void getTimerList(RmiRmoArgument rmoArg)throws Exception
	{
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<XdtsTimer> timerList = XdtsTimerDAO.getInstance().getTimerList(dtsSession);

		rmoArg.getRespons().addData(timerList);
	}

	public void createTimerName(RmiRmoArgument rmoArg)throws Exception
	{
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();

		// The sequence value is only a starting point, and the loop below moves past it.
		long sequenceNumber = OrmSequenceDAO.getInstance().getNumber(
			dtsSession.getConnection(),sqlContext,"xdts_timer.id",true);

		String timerName = null;
		XdtsTimer timer;

		// The name is probed upward until no timer has it. For example, 41 tries "timer-42", then
		// "timer-43" if that name is taken.
		do
		{
			sequenceNumber += 1;
			
			timerName = "timer-" + sequenceNumber;
			timer = XdtsTimerDAO.getInstance().getTimerByName(dtsSession,timerName);
		}
		while(timer != null);

		rmoArg.getRespons().addData(timerName);
	}

	/**
	 * タイマースケジュールを設定します。
	 * @param timer XdtsTimer
	 * @param taskList List
	 * @throws Exception
	 */
	public void setSchedule(XdtsTimer timer,List<XdtsTask> taskList)throws Exception
	{
		BcLogUtil.debug("triggerId=" + timer.triggerId);

		//保存し直したタイマーの前のスケジュールを停止
		ExecutorService preExecutorService = executorServiceMap.remove(timer.getDataId());
		if(preExecutorService != null) preExecutorService.shutdown();

		// Only triggerId 11 (ms) or 12 (s) sets a multiplier. Any other trigger leaves n at 0, so
		// the interval is 0 and no schedule is set.
		int n = 0;
		switch(timer.triggerId)
		{
			//ミリ秒指定
			case 11:
			{
				n = 1;
				break;
			}
			//秒指定
			case 12:
			{
				n = 1000;
				break;
			}
		}

		long initialDelay = timer.startTime.getTimeInMillis() - System.currentTimeMillis();
		{
			// A start time already in the past makes the first run happen at once rather than
			// being skipped.
			if(initialDelay < 0) initialDelay = 0;
		}

		// With triggerId 12 and value1 "5", the interval is 5 × 1000 = 5000 ms.
		long intervalMillis = BcNumberUtil.parseLong(timer.value1,-1) * n;
		long executionCountMax = BcNumberUtil.parseLong(timer.value2,-1);

		BcLogUtil.debug("initialDelay=" + initialDelay +
			" intervalMillis=" + intervalMillis + " executionCountMax=" + executionCountMax);

		// scheduleAtFixedRate rejects a period that is not positive, so the bad case is logged and
		// dropped here.
		if(intervalMillis <= 0)
		{
			BcLogUtil.debug("invalid intervalMillis, schedule not set");
			return;
		}

		ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
		InnerRunnable runnable = new InnerRunnable(executorService,taskList);
		runnable.executionCountMax = executionCountMax;
		executorService.scheduleAtFixedRate(runnable,initialDelay,intervalMillis,TimeUnit.MILLISECONDS);
		// The map entry is set after scheduling; the previous one was already removed and shut
		// down above.
		executorServiceMap.put(timer.getDataId(),executorService);
	}

	/**
	 * Each run submits all the tasks once and counts the run. The executor is shut down once the
	 * count reaches a positive maximum.
	 */
	protected class InnerRunnable implements Runnable
	{
		ExecutorService executorService;
		List<XdtsTask> taskList;
		long executionCount;//呼出回数
		/**
		 * Zero or less means the runs are unlimited.
		 */
		long executionCountMax;

		public InnerRunnable(ExecutorService executorService,List<XdtsTask> taskList)
		{
			this.executorService = executorService;
			this.taskList = taskList;
		}
		@Override
		public void run()
		{
			executionCount++;
			
			BcLogUtil.debug("executionCount=" + executionCount);

			// The exception is caught because a periodic task that throws would suppress all its
			// later executions.
			try
			{
				submitTaskList(taskList);
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}

			if(this.executionCountMax > 0)
			{
				// With a maximum of 3, the shutdown happens at the end of the third run, so no
				// fourth run starts.
				if(executionCount >= executionCountMax && !this.executorService.isShutdown())
				{
					BcLogUtil.debug("executorService.shutdown");

					this.executorService.shutdown();
				}
			}
		}
	}

	protected void submitTaskList(List<XdtsTask> taskList)throws Exception
	{
		for(int i = 0; i < taskList.size(); i++)
		{
			XdtsTask task = taskList.get(i);

			// Errors are caught per task, so one failing query does not stop the later tasks in
			// the same tick.
			try
			{
				submitTask(task);
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}
	}

	protected void submitTask(XdtsTask task)throws Exception
	{
		BcLogUtil.debug("task.getDataId()=" + task.getDataId() + " task.profileId=" + task.profileId);

		// A main session is used to look up the task profile's session factory; the query itself
		// runs on the profile's own session.
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
		DtsSession dtsSession = dtsSessionFactory.createSession(this);
		try
		{
			DtsSessionFactory dtsSessionFactoryWk1 = XdtsSessionFactoryManager.getInstance().getSessionFactory(
				dtsSession,task.profileId);
			DtsSession dtsSessionWk1 = dtsSessionFactoryWk1.createSession(this);
			try
			{
				//クエリの実行
				Object res = SqlUtil.execute(dtsSessionWk1.getConnection(),task.query);
				// The commit happens only after the query succeeds; the worker session is always
				// destructed, inner first, then the main one.
				dtsSessionWk1.commit();

				BcLogUtil.debug("res=" + res);
			}
			catch(Exception ex)
			{
				throw ex;
			}
			finally
			{
				dtsSessionWk1.desturuct();
			}
		}
		catch(Exception ex)
		{
			// Failures are logged here, so a failed lookup or query never reaches submitTaskList.
			BcLogUtil.error(ex);
		}
		finally
		{
			dtsSession.desturuct();
		}
	}
}
