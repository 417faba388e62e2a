/*
 * Copies tables between two database sessions and builds table and metadata models from their
 * contents. copyRows opens an error file and hands it to copyRows_L2, which walks the schema
 * objects and calls copyRows_L3 for each. copyRows_L3 prepares the target table, then copies its
 * rows and adds indexes. Commits on the target session happen once at the end or once per table,
 * depending on the commit mode.
 */
package ext.module.xdts.server;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcThrowableUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XdtsServerUtil
{
	/**
	 * The holder class is loaded on the first getInstance call, and the JVM's class initialization
	 * makes the single instance creation thread-safe.
	 */
	private static final class SingletonHolder
	{
		private static final XdtsServerUtil instance = new XdtsServerUtil();
	}

	private XdtsServerUtil()
	{
	}

	public static XdtsServerUtil getInstance()
	{
		return SingletonHolder.instance;
	}

	public void copyRows(XdtsProcessCondition processCondition,DtsSession dtsSession1,DtsSession dtsSession2,
		BcLogger logger)throws Exception
	{
		File errorFile = new File(processCondition.errorFilePath);
		logger.info("errorFile=" + errorFile.getPath());

		BcFileUtil.makeParent(errorFile);

		Writer errorWriter = null;

		try
		{
			// The error file is overwritten, not appended to, on each run.
			errorWriter = new OutputStreamWriter(
				new FileOutputStream(errorFile,false),BcConstants.baseCharset.name());

			copyRows_L2(processCondition,dtsSession1,dtsSession2,errorWriter,logger);

			// In FINAL mode nothing is committed unless every table copied, because an exception
			// skips this line.
			if(processCondition.commitMode == XdtsConstants.CommitMode.FINAL)
			{
				dtsSession2.commit();
			}
		}
		catch(Exception ex)
		{
			// The writer is still closed in finally when an exception is rethrown.
			throw ex;
		}
		finally
		{
			if(errorWriter != null) errorWriter.close();
		}
	}

	public void copyRows_L2(XdtsProcessCondition processCondition,DtsSession dtsSession1,DtsSession dtsSession2,
		Writer errorWriter,BcLogger logger)throws Exception
	{
		logger.info("対象オブジェクト数=" + processCondition.schemaObjectList.size());

		for(int i = 0; i < processCondition.schemaObjectList.size(); i++)
		{
			XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);

            copyRows_L3(processCondition,dtsSession1,dtsSession2,schemaObject,errorWriter,logger);
			
			// In TABLE mode each table's work is committed as soon as that table finishes, so
			// earlier tables stay written if a later one fails.
			if(processCondition.commitMode == XdtsConstants.CommitMode.TABLE)
			{
				dtsSession2.commit();
			}
		}
	}
	
	public void copyRows_L3(XdtsProcessCondition processCondition,DtsSession dtsSession1,DtsSession dtsSession2,
		XdtsSchemaObject schemaObject,Writer errorWriter,BcLogger logger)throws Exception
	{
		logger.info("schemaObject.name1=" + schemaObject.name1);

		// The target name falls back from name2 to the newTableName template to the source name.
		// For example, template "bk_${tableName}" with source "emp" gives "bk_emp".
		String tableName2 = schemaObject.name1;

		if(!BcStringUtil.isEmpty(schemaObject.name2))
		{
			tableName2 = schemaObject.name2;
		}
		else
		if(!BcStringUtil.isEmpty(processCondition.newTableName))
		{
			tableName2 = processCondition.newTableName.replace("${tableName}",schemaObject.name1);
		}

		SqlContext sqlContext1 = dtsSession1.getSqlContext();
		SqlContext sqlContext2 = dtsSession2.getSqlContext();

		MmdModel mmdModel1 = sqlContext1.createModelMetaData(dtsSession1.getConnection(),schemaObject.name1);
		// The model is cloned so that renaming the target does not change the source model used
		// for reading rows.
		MmdModel mmdModel2 = (MmdModel)mmdModel1.clone();

		if(!BcStringUtil.isEmpty(tableName2))
		{
			mmdModel2.tableName = tableName2;
		}

		boolean existTable = sqlContext2.existTable(dtsSession2.getConnection(),mmdModel2.tableName);
		logger.info("existTable=" + existTable);

		boolean doCreateTable = false;

		// An existing table is dropped and recreated only when recreateTable is set; otherwise it
		// is kept and may be truncated below.
		if(existTable)
		{
			if(processCondition.recreateTable)
			{
				logger.info("既存テーブルを削除中... テーブル名=" + mmdModel2.tableName);
				sqlContext2.dropTable(dtsSession2.getConnection(),mmdModel2.tableName);

				doCreateTable = true;
			}
		}
		else
		{
			doCreateTable = true;
		}

		if(doCreateTable)
		{
			logger.info("テーブルを作成中... テーブル名=" + mmdModel2.tableName);

			try
			{
				sqlContext2.createTable(dtsSession2.getConnection(),mmdModel2,logger);
			}
			catch(Exception ex)
			{
				String stackTrace = BcThrowableUtil.getStackTrace(ex);

				// The failure is recorded in the error file, and processing continues only if
				// iqnoreException is set.
				errorWriter.append(stackTrace);

				if(!processCondition.iqnoreException) throw ex;
			}
		}
		else
		{
			if(processCondition.truncateTable)
			{
				logger.info("複写先既存テーブルをTRUNCATE中... テーブル名=" + mmdModel2.tableName);

				int cnt = sqlContext2.truncateTable(dtsSession2.getConnection(),mmdModel2.tableName);
				logger.info("件数=" + cnt);
			}
		}

		if(processCondition.copyRows)
		{
			XsysTableCopyTask tableCopyTask = new XsysTableCopyTask();
			tableCopyTask.setLogger(logger);
			tableCopyTask.setCondition(dtsSession1);
			tableCopyTask.setCondition(dtsSession2,processCondition,mmdModel1,mmdModel2);
			// Rows are copied before indexes are built, and indexes are built only for tables
			// created in this run.
			tableCopyTask.taskProcess();
		}

		if(doCreateTable)//インデックス作成処理
		{
			logger.info("インデックスを作成中... テーブル名=" + mmdModel2.tableName);

			try
			{
				sqlContext2.createIndex(dtsSession2.getConnection(),mmdModel2,logger);
			}
			catch(Exception ex)
			{
				String stackTrace = BcThrowableUtil.getStackTrace(ex);

				errorWriter.append(stackTrace);

				if(!processCondition.iqnoreException) throw ex;
			}
		}
	}

	public BcTableModel toTableModel(DtsWordManagerImpl wordManager)throws Exception
	{
		BcTableColumnModel tableColumnModel = XdtsUtil.createWordTableColumnModel();

		BcTableModel tableModel = new BcTableModel(tableColumnModel);

		wordManager.wordMap.entrySet().iterator();

		int cnt = 0;

		// Each word code gives one row per language entry, holding the code, the language key, the
		// value and a fixed note text.
		for(Map.Entry<String,Map<String,String>> mapEntry1 : wordManager.wordMap.entrySet())
		{
			cnt++;
			// Progress is logged once per 100 word codes, not per row.
			if(cnt % 100 == 0) BcLogUtil.info("cnt=" + cnt);

			String wordCode = mapEntry1.getKey();
			Map<String,String> langMap = mapEntry1.getValue();

			for(Map.Entry<String,String> mapEntry2 : langMap.entrySet())
			{
				String wordValue = mapEntry2.getValue();

				List<Object> row = new ArrayList<Object>();
				row.add(wordCode);
				row.add(mapEntry2.getKey());
				row.add(mapEntry2.getValue());
				row.add("備考");

				tableModel.addRow(row);
			}
		}

		return tableModel;
	}

	/**
	 * Reads column metadata for each named table on the session and keys it by table name; a
	 * repeated name keeps only the last model read.
	 */
	public Map<String,MmdModel> createMmdModelMap(DtsSession dtsSession,Collection<String> tableNameCollection)throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		Map<String,MmdModel> mmdMap = new HashMap<String,MmdModel>();

		for(String tableName : tableNameCollection)
		{
			MmdModel mmdModel = sqlContext.createModelMetaData(dtsSession.getConnection(),tableName,true);

			mmdMap.put(tableName,mmdModel);
		}

		return mmdMap;
	}
}
