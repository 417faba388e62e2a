/*
 * Reads and replaces the word entries kept for one connection profile. getWordList returns the
 * stored words for a profile id. putWordCollection swaps the profile's stored words for the given
 * collection and then loads the same words into the word manager of that profile's session factory
 * when one exists.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.dao.XdtsWordDAO;
import ext.module.xdts.server.XdtsSessionFactoryManager;

import java.util.Collection;
import java.util.List;

public class XdtsWordRMO extends RmiAbstractRMO
{
	public void getWordList(RmiRmoArgument rmoArg)throws Exception
	{
		int profileId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<EtcWord> wordList = XdtsWordDAO.getInstance().getListByProfileId(dtsSession,profileId);

		rmoArg.getRespons().addData(wordList);
	}

	public void putWordCollection(RmiRmoArgument rmoArg)throws Exception
	{
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<EtcWord> wordCollection = (Collection<EtcWord>)rmoArg.getRequest().getData();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// All existing words of the profile are deleted before the new ones are inserted, so the
		// call replaces the set rather than merging into it.
		int cnt = XdtsWordDAO.getInstance().deleteByProfileId(dtsSession,profileId);

		BcLogUtil.debug("既存データ削除数=" + cnt);

		XdtsWordDAO.getInstance().putEntityCollection(dtsSession,wordCollection);
		
		BcLogUtil.debug("永続化数=" + wordCollection.size());

		DtsSessionFactory dtsSessionFactoryWk1 = XdtsSessionFactoryManager.getInstance().getSessionFactory(
			dtsSession,profileId);

		// When no session factory exists for the profile, only the database is updated.
		if(dtsSessionFactoryWk1 != null)
		{
			DtsWordManager wordManager = dtsSessionFactoryWk1.wordManager;

			// The live word manager gets the same collection that was just stored.
			EtcWordUtil.setWordCollection(wordManager,wordCollection);
		}
	}
}
