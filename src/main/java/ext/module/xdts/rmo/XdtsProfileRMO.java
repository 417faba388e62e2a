/*
 * Remote handlers for stored database connection profiles. Each public method takes an
 * RmiRmoArgument, reads the request payload, works through XdtsProfileDAO on the caller's session
 * and adds its result to the response. connectByProfileId and getSchemaVersion also open a second
 * session against the database that a profile describes. disconnect only passes a profile id to
 * XdtsSessionFactoryManager. profileList builds its own select statement and hands it to
 * ScfSqlUtil for a row-limited generic listing.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.util.List;

public class XdtsProfileRMO extends RmiAbstractRMO{

	/**
	 * Each constant's name is its remote method name through getMethodName. Every constant has a
	 * public handler below with the same name.
	 */
	public enum Method implements RmiRemoteMethod{
		putProfile,
		deleteProfile,
		getProfileById,
		getProfileByName,
		getProfileList,
		profileList,
		connectByProfileId,
		disconnect,
		getSchemaVersion,
		;

		@Override
		public String getMethodName() {
			return this.name();
		}
	}
	//---------------------------------------------------------------------------
	
	public void putProfile(RmiRmoArgument rmoArg)throws Exception{
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		BcResult result = new BcResult();

		XdtsProfile existedSameName = (XdtsProfile)XdtsProfileDAO.getInstance().getByName(dtsSession, profile.name);
		// A name match is a conflict only when it belongs to a different record. Saving a profile
		// under its current name passes, because the found record has the same data id. Renaming
		// profile 3 to a name held by profile 5 adds an error.
		if (existedSameName != null && profile.getDataId() != existedSameName.getDataId()) {
			String msg = BcMessageCreator.getInstance().bindMessage(XdtsWords.getInstance().プロファイル名_0_は登録済です, profile.name);
			result.addError(msg);
		}

		
		// When there is an error, nothing is stored. The request's profile is still returned
		// inside the result, together with the error message.
		if(result.hasError()== false){
			XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
		}

		result.setUserObject(profile);
		rmoArg.getRespons().addData(result);
	}
	
	//---------------------------------------------------------------------------
	public void deleteProfile(RmiRmoArgument rmoArg)throws Exception{
		int id = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsProfile profile;
		// The profile is loaded before deletion so the deleted record can be sent back in the
		// response.
		profile = (XdtsProfile)XdtsProfileDAO.getInstance().getById(dtsSession, id);
		XdtsProfileDAO.getInstance().deleteEntity(dtsSession, profile);
		
		rmoArg.getRespons().addData(profile);
	}
	
	//---------------------------------------------------------------------------
	public void getProfileById(RmiRmoArgument rmoArg)throws Exception{
		int paramId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsProfile profile;
		profile = (XdtsProfile)XdtsProfileDAO.getInstance().getById(dtsSession, paramId);
		
		rmoArg.getRespons().addData(profile);
	}
	//---------------------------------------------------------------------------
	public void getProfileByName(RmiRmoArgument rmoArg)throws Exception{
		String paramName = rmoArg.getRequest().getDataAsString();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsProfile profile;
		profile = (XdtsProfile)XdtsProfileDAO.getInstance().getByName(dtsSession, paramName);
		
		rmoArg.getRespons().addData(profile);
	}
	
	//---------------------------------------------------------------------------
	public void getProfileList(RmiRmoArgument rmoArg)throws Exception{
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		List<XdtsProfile> profileList;
		// Group mode is used with both filter arguments null, and the whole list is returned as
		// one data item.
		profileList = XdtsProfileDAO.getInstance().getList(dtsSession,XdtsProfileDAO.Mode.group,null,null);
		
		rmoArg.getRespons().addData(profileList);
	}
	
	//---------------------------------------------------------------------------
	public void connectByProfileId(RmiRmoArgument rmoArg)throws Exception{
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsProfile profile;
		profile = (XdtsProfile)XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
		
		
		
		//---------------------------------
		try{
			// The session factory comes from the manager for this profile id. The session created
			// from it is used only to read the product id.
			DtsSessionFactory profileSessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profileId,true);
			DtsSession profileSession = profileSessionFactory.createSession(this);
			try{
				SqlContext sqlContext = profileSession.getSqlContext();
				// The profile records which database product it connected to, and this value is
				// saved below.
				profile.productId = sqlContext.getDatabaseProduct().id;
			}
			finally{
				// The session is destroyed in finally, so it is released even when reading the
				// product id throws.
				profileSession.desturuct();
			}
		}
		catch(Exception ex){
			throw ex;
		}
		//---------------------------------
		
		profile.connectionTimestamp = BcTimeUtil.createCalendar();
		profile.connectionCount++;
		
		XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
		
		rmoArg.getRespons().addData(profile);
	}//()
	
	//---------------------------------------------------------------------------
	public void disconnect(RmiRmoArgument rmoArg)throws Exception{
		int profileId = rmoArg.getRequest().getDataAsInteger();
		
		// No data is added to the response. The caller gets no result beyond the call completing.
		XdtsSessionFactoryManager.getInstance().disconnect(profileId);
	}
	//---------------------------------------------------------------------------
	public void getSchemaVersion(RmiRmoArgument rmoArg)throws Exception{
		// The profile comes straight from the request rather than from the DAO, so its settings
		// are used as sent.
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		
		ScfSchemaVersion schemaVersion = null;
		// Try-with-resources closes the session first and then the factory, even when the query
		// throws.
		try(DtsSessionFactory dtsSessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
				DtsSession dtsSession = dtsSessionFactory.createSession(this)){
			// When the version table does not exist, schemaVersion stays null and null is
			// returned.
			if(ScfSchemaVersionDAO.getInstance().existTable(dtsSession)){
				schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
			}
		}
		
		rmoArg.getRespons().addData(schemaVersion);
	}
	
	//---------------------------------------------------------------------------
	public void profileList(RmiRmoArgument rmoArg)throws Exception{
		// This handler uses createDtsSession instead of getDtsSession(this), and the session is
		// passed on to the SQL task.
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		SqlSelectSql selectSql = XdtsProfileDAO.getInstance().createSelectSql(sqlContext,XdtsProfileDAO.Mode.group,null,null, null);
		// Only these columns are selected, some named through constants and some as literal
		// strings.
		selectSql.getSelectColumnList().add(XdtsConstants.xdts_profile.id.tableColumnName());
		selectSql.getSelectColumnList().add(XdtsConstants.xdts_profile.group_.tableColumnName());
		selectSql.getSelectColumnList().add(XdtsConstants.xdts_profile.name.tableColumnName());
		selectSql.getSelectColumnList().add("xdts_profile.driver");
		selectSql.getSelectColumnList().add("xdts_profile.url_");
		selectSql.getSelectColumnList().add("xdts_profile.user_");
		selectSql.getSelectColumnList().add("xdts_profile.parameters_");
		selectSql.getSelectColumnList().add("xdts_profile.note_");
		selectSql.getSelectColumnList().add("xdts_profile.connection_count");
		
		String sql = sqlContext.buildSelectSql(selectSql);
		
		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, dtsSession);
		sqlTask.sql = sql;
		// LIMIT_recordCount caps the number of rows the generic listing returns.
		sqlTask.rowLimit = XdtsConstants.LIMIT_recordCount;
		ScfSqlUtil.generalListNew(sqlTask, this);
	}
}
