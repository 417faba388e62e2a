/*
 * Hands out numbers for named sequences kept in the frwk_sequence_number table (sequence_name,
 * sequence_number, lock_flag), reserving them from the database in blocks and serving them from an
 * in-memory cache kept per session factory. A caller enters through generateNumber, which uses
 * generateNumber_L2 to take an in-process try-lock on the SequenceContext for that sequence,
 * retrying with sleeps. Under that lock, generateNumber_L3 serves from the cached range, or
 * advances the stored counter using SELECT ... FOR UPDATE where the SQL context supports it and
 * the lock_flag column otherwise. The conpareNumber methods check stored counters against the
 * highest value present in real columns and can overwrite them.
 */
package ext.lib.orm.dao;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlLockTimeoutException;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
シーケンス管理DAO
*/

public class OrmSequenceDAO extends OrmAbstractDAO
{
	/**
	 * Values written to the lock_flag column: an unlocked row holds 0 and a row being advanced
	 * without FOR UPDATE support holds 1.
	 */
	public static final byte FLG_init = -1;
	public static final byte FLG_unlock = 0;
	public static final byte FLG_lock = 1;

	/**
	 * The holder class is initialised by the JVM on the first getInstance call, so the single
	 * instance is created lazily and only once.
	 */
	private final static class SingletonHolder
	{
		private final static OrmSequenceDAO instance = new OrmSequenceDAO();
	}

	public static OrmSequenceDAO getInstance()
	{
		return (SingletonHolder.instance);
	}

	/**
	 * When true, counters are advanced on a separate connection from the connection manager and
	 * committed at once; when false, the session's own connection is used and nothing is committed
	 * here.
	 */
	private boolean isExclusive;
	/**
	 * Defaults used by the three-argument generateNumber: 50 ms between attempts and 20 attempts
	 * give about 950 ms of sleeping before a timeout.
	 */
	private long lockWaitMiilisDefault = 50;
	private int lockTryCntMaxDefault = 20;
	/**
	 * Cache keyed first by session factory name, then by sequence name; guarded by synchronizing
	 * on the outer map in getSequenceContext.
	 */
	private Map<String, Map<String, SequenceContext>> sequenceContextMapMap;

	private OrmSequenceDAO()
	{
		super();
		setTableName("frwk_sequence_number");
		sequenceContextMapMap = new HashMap<String, Map<String, SequenceContext>>();

		// 排他制御のモードを固定
		setExclusive(true);
	}

	public boolean isExclusive()
	{
		return (isExclusive);
	}

	public void setExclusive(boolean isExclusive)
	{
		this.isExclusive = isExclusive;
	}

	/**
	   シーケンス番号の取得

	   @param    dbCon		データベース接続
	   @param    sqlContext		SQLコンテキスト
	   @param    sequenceName		シーケンス名
	   @param    isForUpdate		更新のロック
	   @return	 number
	 */
	public long getNumber(SqlConnection dbCon, SqlContext sqlContext, String sequenceName, boolean isForUpdate)
			throws Exception
	{
		String query;
		// The sequence name is lower-cased before comparison, so names differing only in case
		// share one row.
		query = "SELECT sequence_number FROM "
				+ getTableName()
				+ " WHERE sequence_name"
				+ sqlContext.toCondition_string("=", BcStringUtil.toLowerCase(sequenceName));
		// FOR UPDATE keeps the row locked until the caller commits, which serialises competing
		// processes reading the same counter.
		if (isForUpdate)
		{
			query = query + " FOR UPDATE";
		}

		boolean hasRecord = false;
		long number = 0;

		Statement stmt = dbCon.createStatement();
		try
		{
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next())
			{
				hasRecord = true;
				number = rs.getLong(1);
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw (ex);
		}
		finally
		{
			stmt.close();
		}

		// A missing row is created with number 0 and unlocked, so a new sequence reads as 0 and
		// its first reserved number is 1.
		if (hasRecord)
		{
			return (number);
		}

		// 該当順番の管理番号が未登録の場合
		String insertQuery = createInsertQuery(sqlContext, sequenceName, number, FLG_unlock);
		SqlUtil.executeUpdate(dbCon, insertQuery);

		return (number);
	}

	/**
	   シーケンス番号の更新

	   @param    dbCon		データベース接続
	   @param    sqlContext		SQLコンテキスト
	   @param    sequenceName		シーケンス名
	   @param    number			番号
	   @return	 void
	 */
	protected void updateNumber(SqlConnection dbCon, SqlContext sqlContext, String sequenceName, long number)
			throws Exception
	{
		String query = "UPDATE "
				+ getTableName()
				+ " SET sequence_number=" + number
				+ " WHERE sequence_name"
				+ sqlContext.toCondition_string("=", BcStringUtil.toLowerCase(sequenceName));

		int updateCount = SqlUtil.executeUpdate(dbCon, query);
		// Zero updated rows means the sequence has no row yet, so it is inserted with the
		// requested number instead.
		if (updateCount <= 0)
		{
			// 該当順番の管理番号が未登録の場合
			String insertQuery = createInsertQuery(sqlContext, sequenceName, number, OrmSequenceDAO.FLG_unlock);
			updateCount = SqlUtil.executeUpdate(dbCon, insertQuery);
		}
	}

	/**
	   新規登録用クエリの作成

	   @param    sqlContext		SQLコンテキスト
	   @param    sequenceName		シーケンス名
	   @param    number			番号
	   @param    lockFlag		ロックフラグ
	   @return	 string
	 */
	protected String createInsertQuery(SqlContext sqlContext, String sequenceName, long number, int lockFlag)
			throws Exception
	{
		// The number and flag are concatenated as literals, while the name goes through
		// sqlContext.toSet for quoting.
		String query = "INSERT INTO "
				+ getTableName()
				+ " (sequence_name, sequence_number, lock_flag"
				+ ") VALUES ("
				+ sqlContext.toSet(BcStringUtil.toLowerCase(sequenceName))
				+ "," + number
				+ "," + lockFlag
				+ ")";
		return (query);
	}

	/**
	   ロックフラグの取得

	   @param    dbCon		データベース接続
	   @param    sqlContext		SQLコンテキスト
	   @param    sequenceName		シーケンス名
	   @return	 int
	 */
	protected int getLockFlag(SqlConnection dbCon, SqlContext sqlContext, String sequenceName) throws Exception
	{
		String query;
		query = "SELECT lock_flag FROM "
				+ getTableName()
				+ " WHERE sequence_name"
				+ sqlContext.toCondition_string("=", BcStringUtil.toLowerCase(sequenceName));

		boolean hasRecord = false;
		// When no row exists, one is inserted with number 0 and FLG_unlock is returned, so a
		// missing row counts as unlocked.
		int lockFlag = -1;

		Statement stmt = dbCon.createStatement();
		try
		{
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next())
			{
				hasRecord = true;
				lockFlag = rs.getInt(1);
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw (ex);
		}
		finally
		{
			stmt.close();
		}

		if (hasRecord)
		{
			return (lockFlag);
		}

		String insertQuery = createInsertQuery(sqlContext, sequenceName, 0, FLG_unlock);
		SqlUtil.executeUpdate(dbCon, insertQuery);

		return (FLG_unlock);
	}

	/**
	   ロックフラグの更新

	   @param    dbCon		データベース接続
	   @param    sqlContext		SQLコンテキスト
	   @param    sequenceName		シーケンス名
	   @param    lockFlag
	   @return	 件数
	 */
	protected int updateLockFlag(SqlConnection dbCon, SqlContext sqlContext, String sequenceName, int lockFlag)
			throws Exception
	{
		int recCnt;

		String query = "UPDATE "
				+ getTableName()
				+ " SET lock_flag=" + lockFlag
				+ " WHERE sequence_name"
				+ sqlContext.toCondition_string("=", BcStringUtil.toLowerCase(sequenceName));

		recCnt = SqlUtil.executeUpdate(dbCon, query);

		// As in updateNumber, a missing row is inserted; its number starts at 0 and its flag is
		// the one requested.
		if (recCnt <= 0)
		{
			// 該当順番の管理番号が未登録の場合
			String insertQuery = createInsertQuery(sqlContext, sequenceName, 0, lockFlag);
			recCnt = SqlUtil.executeUpdate(dbCon, insertQuery);
		}

		return (recCnt);
	}

	/**
	   シーケンス番号の発行

	   @param    dtsSession		セッション
	   @param    sequenceName		シーケンス名
	   @param    requirementCount	必要番号数
	   @return	 番号
	 */
	private long generateNumber_L2(DtsSession dtsSession, String sequenceName, long requirementCount, long lockWaitMiilis, int lockTryCntMax) throws Exception
	{
		// Counts failed attempts to get the in-process lock; the database-level locking happens
		// later inside generateNumber_L3.
		int tryCnt = 0;

		while (true)
		{
			SequenceContext sequenceContext = getSequenceContext(dtsSession.getSessionFactory(), sequenceName);
			// lock() is a non-blocking try-lock, so a thread that finds the context busy falls
			// through to the retry logic below.
			if (sequenceContext.lock())
			{
				long newNumber = -1;

				try
				{
					newNumber = generateNumber_L3(dtsSession, sequenceContext, sequenceName, requirementCount);
				}
				catch (Exception ex)
				{
					BcLogUtil.error(ex);
					throw (ex);
				}
				finally
				{
					// Released in finally so that an exception from generateNumber_L3 does not
					// leave the context locked for every later caller.
					sequenceContext.unlock();
				}

				return (newNumber);
			}

			// The timeout is thrown on the attempt that reaches lockTryCntMax; with the default
			// 20, nineteen sleeps happen first, and a maximum of 1 or less throws on the first
			// failure.
			if (++tryCnt >= lockTryCntMax)
			{
				Thread.dumpStack();
				throw new SqlLockTimeoutException(
						"[thread:" + Thread.currentThread().hashCode() + "]" //
								+ " createDataId1:" //
								+ "sequenceName='" + sequenceName + "'" //
								+ " tryCnt=" + tryCnt //
				);
			}

			// A warning is logged on every tenth failed attempt, e.g. tryCnt 10 with the default
			// limit.
			if (tryCnt % 10 == 0)
			{
				BcLogUtil.warning("[thread:" + Thread.currentThread().hashCode() + "]" //
						+ " createDataId1:" //
						+ "sequenceName='" + sequenceName + "'" //
						+ " tryCnt=" + tryCnt //
				);
			}

			BcLogUtil.debug("generateNumberExclusive:sleep lockWaitMiilis=" + lockWaitMiilis);
			Thread.sleep(lockWaitMiilis);
		}

	}

	private long generateNumber_L3(DtsSession dtsSession, SequenceContext sequenceContext, String sequenceName, long requirementCount) throws Exception
	{
		while (true)
		{
			// number is the last number handed out and numberMax the highest reserved; -1 marks an
			// empty cache. With number 41, numberMax 42 and requirementCount 1, 42 is returned and
			// number becomes 42.
			if (sequenceContext.number >= 0 && sequenceContext.number + requirementCount <= sequenceContext.numberMax)
			{
				// The caller gets the first of requirementCount consecutive numbers, newNumber
				// through newNumber + requirementCount - 1.
				long newNumber = sequenceContext.number + 1;
				sequenceContext.number += requirementCount;

				sequenceContext.unlock();

				return (newNumber);
			}

			// buffer is how far the stored counter is advanced: at least 1, at least the shortfall
			// of the cached range, and at least requirementCount.
			long buffer = 1;

			if (sequenceContext.number >= 1)
			{
				// Example: number 42, numberMax 44, requirementCount 5 gives diff 3; the next step
				// raises buffer to 5, so the stored counter moves by 5.
				long diff = sequenceContext.number + requirementCount - sequenceContext.numberMax;
				if (diff > buffer)
				{
					buffer = diff;
				}
			}
			if (requirementCount > buffer)
			{
				buffer = requirementCount;
			}

			// After the database step the loop runs again and the cached range now satisfies the
			// request, so the return always happens at the top of the loop.
			if (isExclusive())
			{
				DtsConnectionManager connectionManager = dtsSession.getConnectionManager();
				SqlContext sqlContext = connectionManager.getSqlContext();
				SqlConnection dbCon = connectionManager.getConnection();

				try
				{
					dbCon.setOwner(this);
					long currentNumber = -1;

					// With FOR UPDATE the row lock alone serialises readers, and the commit below
					// releases it.
					if (sqlContext.isSelectForUpdateEnabled())
					{
						currentNumber = getNumber(dbCon, sqlContext, sequenceName, true);
						updateNumber(dbCon, sqlContext, sequenceName, currentNumber + buffer);
					}
					else
					{
						// Without FOR UPDATE the lock_flag column stands in for the row lock; a
						// locked flag sends the loop back to the top to retry at once, without
						// sleeping.
						int lockFlag = getLockFlag(dbCon, sqlContext, sequenceName);
						if (lockFlag == FLG_lock)
							continue;

						// Setting the flag first keeps other processes from reading the counter
						// between the read and the update below.
						updateLockFlag(dbCon, sqlContext, sequenceName, FLG_lock);

						currentNumber = getNumber(dbCon, sqlContext, sequenceName, false);
						updateNumber(dbCon, sqlContext, sequenceName, currentNumber + buffer);

						// The flag is cleared before the commit, so the counter change and the
						// unlock are committed together.
						updateLockFlag(dbCon, sqlContext, sequenceName, FLG_unlock);

					}

					// The cache is refreshed only after a successful commit, so a failure leaves
					// the old range in place.
					dbCon.commit();

					// The range restarts at the counter just read, so numbers left unused in the
					// old cached range are dropped; e.g. reading 44 with buffer 5 reserves 45 to
					// 49.
					sequenceContext.number = currentNumber;
					sequenceContext.numberMax = sequenceContext.number + buffer;

				}
				catch (Exception ex)
				{
					throw (ex);
				}
				finally
				{
					// Called in finally so the connection manager is told the connection is done
					// even when a query or the commit throws.
					connectionManager.connectionUsed(dbCon);
				}
			}
			else
			{
				// Here the update joins the session's transaction, so the reservation lasts only
				// if the caller commits that transaction.
				SqlConnection dbCon = dtsSession.getConnection();
				SqlContext sqlContext = dtsSession.getSqlContext();
				long currentNumber = getNumber(dbCon, sqlContext, sequenceName, false);

				updateNumber(dbCon, sqlContext, sequenceName, currentNumber + buffer);

				sequenceContext.number = currentNumber;
				sequenceContext.numberMax = sequenceContext.number + buffer;
			}
		}
	}

	/**
	   シーケンス番号の発行

	   @param    dtsSession     セッション
	   @param    sequenceName	シーケンス名
	 * @throws Exception
	   @return	 番号
	 */
	public long generateNumber(DtsSession dtsSession, String sequenceName, int requirementCount, long lockWaitMiilis, int lockTryCntMax) throws Exception
	{

		// Both branches take the same path; the exclusive mode matters only inside
		// generateNumber_L3.
		if (isExclusive())
		{
			return (generateNumber_L2(dtsSession, sequenceName, requirementCount, lockWaitMiilis, lockTryCntMax));
		}
		else
		{
			return (generateNumber_L2(dtsSession, sequenceName, requirementCount, lockWaitMiilis, lockTryCntMax));
		}
	}

	/**
	   シーケンス番号の発行

	   @param    dtsSession
	   @param    sequenceName	シーケンス名
	   @param    requirementCount	必要番号数
	 * @throws Exception
	   @return	 番号
	 */
	public long generateNumber(DtsSession dtsSession, String sequenceName, int requirementCount) throws Exception
	{
		// Uses the instance-wide wait and retry defaults.
		return (generateNumber(dtsSession, sequenceName, requirementCount, lockWaitMiilisDefault, lockTryCntMaxDefault));
	}

	/**
	   シーケンス番号の発行

	   @param    dtsSession
	   @param    sequenceName	シーケンス名
	 * @throws Exception
	   @return	 番号
	 */
	public long generateNumber(DtsSession dtsSession, String sequenceName) throws Exception
	{
		// Reserves a single number, so the result is the next value of the sequence.
		return (generateNumber(dtsSession, sequenceName, 1));
	}

	/**
	   シーケンス番号の発行

	   @param    dtsSession
	   @param    tableName	テーブル名
	   @param    columnName	列名
	   @param    requirementCount	必要番号数
	 * @throws Exception
	   @return	 番号
	 */
	public long generateNumber(DtsSession dtsSession, String tableName, String columnName, int requirementCount) throws Exception
	{
		// The sequence name is built from the table and column by MmdUtil.createTableColumnName,
		// the same name conpareNumber uses for that column.
		return (generateNumber(dtsSession, MmdUtil.createTableColumnName(tableName, columnName), requirementCount));
	}

	/**
	   シーケンス番号の発行

	   @param    dtsSession
	   @param    tableName	テーブル名
	   @param    columnName	列名
	 * @throws Exception
	   @return	 番号
	 */
	public long generateNumber(DtsSession dtsSession, String tableName, String columnName) throws Exception
	{
		return (generateNumber(dtsSession, tableName, columnName, 1));
	}

	/**
	   シーケンス番号の発行 int

	   @param    dtsSession
	   @param    sequenceName	シーケンス名
	 * @throws Exception
	   @return	 番号
	 */
	public int generateNumber_int(DtsSession dtsSession, String sequenceName) throws Exception
	{
		// The narrowing cast keeps only the low 32 bits, so a counter beyond the int range comes
		// back changed.
		return ((int) generateNumber(dtsSession, sequenceName));
	}

	/**
	 * 現在の番号を取得する。
	 */
	public long getNumberFromSubstance(SqlConnection dbCon, SqlContext sqlContext, String tableName, String columnName)
			throws Exception
	{
		// Only the table name is lower-cased; the column name is used as given in both the query
		// and rs.getLong.
		tableName = tableName.toLowerCase();

		String query;
		query = "SELECT " + columnName + " FROM " + tableName;
		query = query + " ORDER BY " + columnName + " DESC";
		// The highest value is read by sorting descending and limiting to one row, both through
		// the dialect's setLimit and through setMaxRows(1).
		query = sqlContext.setLimit(query, 1, 0).toString();

		// An empty table yields 0, the same value a new sequence row starts at.
		long number = 0;

		Statement stmt = dbCon.createStatement();
		try
		{
			stmt.setMaxRows(1);

			ResultSet rs = stmt.executeQuery(query);
			if (rs.next())
			{
				number = rs.getLong(columnName);
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw (ex);
		}
		finally
		{
			stmt.close();
		}

		return (number);
	}

	/**
	 * 現在の番号を取得する。
	 */
	public long getNumberFromSubstance(DtsSession dtsSession, String tableName, String columnName) throws Exception
	{
		return (getNumberFromSubstance(dtsSession.getConnection(), dtsSession.getSqlContext(), tableName, columnName));
	}

	/**
	 * 現在の番号を比較する。
	 */
	public void conpareNumber(DtsSession sourceSession, DtsSession targetSession, String tableName, String columnName, boolean doRecovery)
			throws Exception
	{
		SqlContext sqlContext = sourceSession.getSqlContext();
		String sequenceName = MmdUtil.createTableColumnName(tableName, columnName);

		// getNumber creates a missing sequence row with 0, so even a check without recovery can
		// insert into the sequence table.
		long seqNumber = getNumber(sourceSession.getConnection(), sqlContext, sequenceName, false);
		long recordNumber = getNumberFromSubstance(targetSession, tableName, columnName);

		// Counters are read from the source session and column values from the target session,
		// which may be different databases.
		if (seqNumber != recordNumber)
		{
			if (doRecovery)
			{

				// 復旧
				BcLogUtil.info("update " + sequenceName + ":"
						+ BcNumberUtil.toString(seqNumber)
						+ " -> " + BcNumberUtil.toString(recordNumber));
				// Recovery sets the counter to the column maximum in either direction, lowering it
				// as well as raising it.
				updateNumber(sourceSession.getConnection(), sqlContext, sequenceName, recordNumber);
			}
			else
			{

				// 確認だけ
				BcLogUtil.info("" + sequenceName + ": seq=" + BcNumberUtil.toString(seqNumber) + " record="
						+ BcNumberUtil.toString(recordNumber));
				// A counter below the column maximum means new numbers could repeat values already
				// stored, so that case gets an extra log line.
				if (seqNumber < recordNumber)
				{
					BcLogUtil.info("sequenceName is error!");
				}

			}
		}
	}

	/**
	 * 現在の番号を比較する。
	 */
	public void conpareNumber(DtsSession sourceSession, DtsSession targetSession, MmdModel mmdModel, boolean doRecovery)
			throws Exception
	{
		// A model is checked for a sy_oid column and then for an id column, so a table with both
		// gets two comparisons.
		MmdField mmdField = mmdModel.getFieldByColumnName("sy_oid");
		if (mmdField != null)
		{
			conpareNumber(sourceSession, targetSession, mmdModel.tableName, mmdField.columnName, doRecovery);
		}

		mmdField = mmdModel.getFieldByColumnName("id");
		if (mmdField != null)
		{
			// The id column is compared only when it maps to Long, Integer or Short.
			if (mmdField.dataClass.equals(Long.class)
					|| mmdField.dataClass.equals(Integer.class)
					|| mmdField.dataClass.equals(Short.class)
			)
			{
				conpareNumber(sourceSession, targetSession, mmdModel.tableName, mmdField.columnName, doRecovery);
			}
		}
	}

	/**
	 * 現在の番号を比較する。
	 */
	public void conpareNumber(DtsSession sourceSession, DtsSession targetSession, boolean doRecovery) throws Exception
	{

		DtsConnectionManager targetConnectionManager = targetSession.getConnectionManager();
		SqlContext sqlContext = sourceSession.getSqlContext();
		List<String> tableNameList = sqlContext.getTableNameList(sourceSession.getConnection());
		for (int i = 0; i < tableNameList.size(); i++)
		{
			String tableName = tableNameList.get(i);
			// Tables whose names start with "~" or end with "__" are not compared.
			if (tableName.startsWith("~"))
			{
				continue;
			}

			if (tableName.endsWith("__"))
			{
				continue;
			}

			MmdModel mmdModel = sqlContext.createModelMetaData(sourceSession.getConnection(), tableName);
			conpareNumber(sourceSession, targetSession, mmdModel, doRecovery);
		}
	}

	/**
	 * 現在の番号を比較する。
	 */
	public void conpareNumber(DtsSession sourceSession, boolean doRecovery) throws Exception
	{
		// Compares the counters against data in the same session's database.
		conpareNumber(sourceSession, sourceSession, doRecovery);
	}

	/**
	 * 現在の番号を比較する。
	 */
	public void conpareNumber(DtsSession sourceSession, DtsSession targetSession, String tableName, boolean doRecovery)
			throws Exception
	{
		SqlContext sqlContext = sourceSession.getSqlContext();
		MmdModel mmdModel = sqlContext.createModelMetaData(sourceSession.getConnection(), tableName);
		conpareNumber(sourceSession, targetSession, mmdModel, doRecovery);
	}

	/**
	 * 現在の番号を比較する。
	 */
	public void conpareNumber(DtsSession sourceSession, String tableName, boolean doRecovery) throws Exception
	{
		conpareNumber(sourceSession, sourceSession, tableName, doRecovery);
	}

	private SequenceContext getSequenceContext(DtsSessionFactory stsSessionFactory, String sequenceName) throws Exception
	{
		SequenceContext sequenceContext = null;

		// Lookup and creation happen under one lock so that two threads asking for a new sequence
		// get the same SequenceContext and share its try-lock.
		synchronized (sequenceContextMapMap)
		{
			Map<String, SequenceContext> sequenceContextMap = sequenceContextMapMap.get(stsSessionFactory.getName());
			if (sequenceContextMap == null)
			{
				sequenceContextMap = new HashMap<String, SequenceContext>();
				sequenceContextMapMap.put(stsSessionFactory.getName(), sequenceContextMap);
			}

			sequenceContext = sequenceContextMap.get(sequenceName);
			if (sequenceContext == null)
			{
				sequenceContext = new SequenceContext();
				sequenceContextMap.put(sequenceName, sequenceContext);
			}
		}

		return (sequenceContext);
	}

	public void setSequenceNumber(DtsSessionFactory stsSessionFactory, String sequenceName, long number) throws Exception
	{
		// In exclusive mode the stored counter is written and committed on a separate connection,
		// using the same two locking methods as generateNumber_L3.
		if (isExclusive())
		{
			DtsConnectionManager connectionManager = stsSessionFactory.getConnectionManager();
			SqlContext sqlContext = connectionManager.getSqlContext();
			SqlConnection dbCon = connectionManager.getConnection();

			try
			{
				dbCon.setOwner(this);

				if (sqlContext.isSelectForUpdateEnabled())
				{
					updateNumber(dbCon, sqlContext, sequenceName, number);
				}
				else
				{
					// Unlike generation, a held flag here does not retry: a plain Exception is
					// thrown and the connection is still passed to connectionUsed.
					int lockFlag = getLockFlag(dbCon, sqlContext, sequenceName);
					if (lockFlag == FLG_lock)
						throw new Exception();
					updateLockFlag(dbCon, sqlContext, sequenceName, FLG_lock);

					updateNumber(dbCon, sqlContext, sequenceName, number);
					updateLockFlag(dbCon, sqlContext, sequenceName, FLG_unlock);
				}
				dbCon.commit();
			}
			catch (Exception ex)
			{
				throw (ex);
			}
			finally
			{
				connectionManager.connectionUsed(dbCon);
			}
		}
		else
		{
			// Only the cached number changes, and only if the try-lock succeeds; when the context
			// is busy the call silently does nothing.
			SequenceContext sequenceContext = getSequenceContext(stsSessionFactory, sequenceName);
			if (sequenceContext.lock())
			{
				sequenceContext.number = number;
				sequenceContext.unlock();
			}
		}
	}

	/**
	 * Holds the cached range for one sequence; number and numberMax are read and written outside
	 * synchronized blocks, protected only by the isLocked convention.
	 */
	private class SequenceContext
	{
		boolean isLocked = false;
		long number = -1;
		long numberMax = -1;

		public SequenceContext()
		{

		}

		/**
		 * A non-reentrant try-lock: a second lock() returns false even from the thread that
		 * already holds it.
		 */
		public synchronized boolean lock()
		{
			if (!isLocked)
			{
				isLocked = true;
				return (true);
			}

			return (false);
		}

		public synchronized boolean unlock()
		{
			if (isLocked)
			{
				isLocked = false;
				return (true);
			}

			return (false);
		}

	}

}
