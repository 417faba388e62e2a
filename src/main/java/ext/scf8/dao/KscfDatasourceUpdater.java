/*
 * Task that upgrades a datasource schema one version at a time from startVersion to endVersion.
 * setCondition must be called first to supply the session and range. taskProcess then runs run_L2,
 * which calls run_L3 for each single step, drops the ksjf_version table if present and commits
 * once at the end. Each step fires application event 41 with a progress message and records a
 * schema version row stamped before and after update_L3. It then fires event 41 again with a null
 * message.
 */
package ext.scf8.dao;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationEvent;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

/**
 * バージョン管理用のアップデータクラス。<br>
 *
 */
public class KscfDatasourceUpdater extends TskAbstractCallable{
	protected DtsSession dtsSession;
	protected int startVersion;
	protected int endVersion;	
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public KscfDatasourceUpdater()throws Exception{
		super();
	}
	/**
	 * 各種条件設定をする。
	 * @param dtsSession 
	 * @param startVersion int  
	 * @param endVersion int 
	 * @throws Exception
	 */
	public void setCondition(DtsSession dtsSession,int startVersion,int endVersion)throws Exception{
		this.dtsSession=dtsSession;
		this.startVersion=startVersion;
		this.endVersion=endVersion;
	}
	@Override
	public Object taskProcess()throws Exception{
		try{
			run_L2();
		}catch(Exception ex){
			throw ex;
		}
		return null;
	}
	/**
	 * アップデートを実行する。
	 * @throws Exception
	 */
	protected void run_L2()throws Exception{
		// Steps by one; e.g. start 3 and end 5 runs 3→4 then 4→5, while equal values run no step.
		int tmpVersion=startVersion;
		while(true){
			BcLogUtil.debug("tmpVersion="+tmpVersion);
			if(tmpVersion==endVersion){
				break;
			}
			run_L3(tmpVersion,tmpVersion+1);
			tmpVersion++;
		}
		//システムバージョンテーブルを削除する
		SqlContext sqlContext=dtsSession.getSqlContext();
		boolean exist=sqlContext.existTable(dtsSession.getConnection(),"ksjf_version");
		if(exist){
			sqlContext.dropTable(dtsSession.getConnection(),"ksjf_version");
		}
		// The single commit comes only after all steps and the table drop, so all of them share
		// this one session.
		dtsSession.commit();
	}
	/**
	 * バージョン毎にアップデートを実行する。
	 * 
	 * @param fromVersion int  
	 * @param toVersion  int  
	 * @throws Exception
	 */
	protected void run_L3(int fromVersion,int toVersion)throws Exception{
		String msg="Datasource updating...  ver."+fromVersion+" -> "+toVersion;
		AfbApplication.getInstance().fireEvent(new AfbApplicationEvent(this,41,msg));

		// The same entity is stored twice: first with only the start time, then again with the end
		// time after update_L3 returns.
		ScfSchemaVersion schemaVersion=new ScfSchemaVersion();
		schemaVersion.versionId=toVersion;
		schemaVersion.updateStartTimestamp=BcTimeUtil.createCalendar();
		ScfSchemaVersionDAO.getInstance().putEntity(dtsSession,schemaVersion);

		update_L3(fromVersion,toVersion);
		// update_L3 does nothing in this class, so each step here only records the version row and
		// fires the events.
		schemaVersion.updateEndTimestamp=BcTimeUtil.createCalendar();
		ScfSchemaVersionDAO.getInstance().putEntity(dtsSession,schemaVersion);
		
		AfbApplication.getInstance().fireEvent(new AfbApplicationEvent(this,41,null));
	}
	/**
	 * バージョン毎のアップデート実行する。
	 * 	
	 * @param fromVersion int 
	 * @param toVersion int  
	 * @throws Exception
	 */
	protected void update_L3(int fromVersion,int toVersion)throws Exception{
	}
}
