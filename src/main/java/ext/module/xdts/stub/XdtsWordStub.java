/*
 * Client calls to the word service object for reading a profile's word list and for storing a
 * collection of words, each sent through the container agent as an RmiRequest. The single instance
 * is created lazily by its holder class.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.rmo.XdtsWordRMO;
import ext.scf.client.ScfClientContainer;

import java.util.Collection;
import java.util.List;

public class XdtsWordStub {

	private static final class SingletonHolder {
		private static final XdtsWordStub instance = new XdtsWordStub();
	}

	private XdtsWordStub() {
	}

	public static XdtsWordStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Sends the profile id and returns the response data through an unchecked cast to a list of
	 * EtcWord.
	 */
	@SuppressWarnings("unchecked")
	public List<EtcWord> getWordList(int profileId) throws Exception {
		List<EtcWord> wordList;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName("getWordList");
		rmiReq.addData(profileId);
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			wordList = (List<EtcWord>) rmiRes.getData();
		}
		return wordList;
	}
	
	/**
	 * Adds the profile id, then the collection; the response from invoke is discarded, so a
	 * failure shows up only as a thrown exception.
	 */
	public void putWordCollection(int profileId, Collection<EtcWord> wordCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName("putWordCollection");
		rmiReq.addData(profileId);
		rmiReq.addData(wordCollection);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

}
