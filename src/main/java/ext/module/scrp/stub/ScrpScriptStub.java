/*
 * Forwards script operations to a remote object and hands back its answer. Each public method
 * builds an RmiRequest that names the ScrpScriptRMO class and a remote method name, appends its
 * arguments in call order, and sends the request through the agent held by ScfClientContainer. It
 * then casts the response data to the type the caller expects. No state is kept between calls, and
 * the one shared instance comes from getInstance.
 */
package ext.module.scrp.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.scrp.model.ScrpScript;
import ext.module.scrp.rmo.ScrpScriptRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

/**
 ************************************************************************************************************************
 *  ScrpScriptStub.java
 ************************************************************************************************************************
 */
public class ScrpScriptStub {
	//====[コンストラクタ]================================================
	////シングルトンパターン用メソッド側
	private static final class SingletonHolder {
		/**
		 * The holder class is initialised by the JVM only on the first getInstance call, so the
		 * instance is created once, lazily and without explicit locking.
		 */
		private static final ScrpScriptStub instance = new ScrpScriptStub();
	}

	//シングルトンパターン用メソッド
	public static ScrpScriptStub getInstance() {
		return SingletonHolder.instance;
	}

	//==[公開メソッド]======================================================

	/** 
	 スクリプトを登録する 
	 @param	script	登録するスクリプト
	 @return 登録結果のスクリプト
	*/
	public ScrpScript putScript(ScrpScript script) throws Exception {
		//[1]リクエスト作成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());	//リモートインターフェース（RMO)名
		// The remote method is chosen by this string, not by the Java method name, so renaming
		// putScript here leaves the remote call unchanged.
		rmiReq.setMethodName("putScript");						//メソッド名
		// The sequence of addData calls forms the argument list sent to the remote method.
		rmiReq.addData(script);							//引数データ

		//[2]リクエスト送信
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		//[3]結果受取り
		ScrpScript script2 = (ScrpScript)rmiRes.getData();

		// If the remote side returns something that is not a ScrpScript, the cast above throws
		// ClassCastException before this return.
		return script2;
	}
	
	/** 
	 スクリプト名でスクリプトを得る 
	 @param	scriptName	スクリプト名
	 @return スクリプト
	*/
	public ScrpScript getScriptByName(String scriptName) throws Exception {
		//[1]リクエスト作成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());	//リモートインターフェース（RMO)名
		rmiReq.setMethodName("getScriptByName");						//メソッド名
		rmiReq.addData(scriptName);							//引数データ

		//[2]リクエスト送信
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		//[3]結果受取り
		ScrpScript script = (ScrpScript)rmiRes.getData();

		return script;
	}
	
	/** 
	 スクリプト一覧を得る 
	 @return スクリプトリスト
	*/
	public List<ScrpScript> getScriptList() throws Exception {
		//[1]リクエスト作成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());	//リモートインターフェース（RMO)名
		// No addData call follows, so the remote list method is invoked with an empty argument
		// list.
		rmiReq.setMethodName("getScriptList");						//メソッド名

		//[2]リクエスト送信
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		//[3]結果受取り
		List<ScrpScript> scriptList = (List<ScrpScript>)rmiRes.getData();

		// The cast to List is unchecked, so element types are not verified here; a wrong element
		// type fails only when a caller reads that element.
		return scriptList;
	}
	
	/** 
	 スクリプト名でスクリプトを実行する 
	 @param	scriptName	スクリプト名
	 @return 実行結果
	*/
	public Object doScriptByName(String scriptName) throws Exception {
		//[1]リクエスト作成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());	//リモートインターフェース（RMO)名
		rmiReq.setMethodName("doScriptByName");						//メソッド名
		rmiReq.addData(scriptName);							//引数データ

		//[2]リクエスト送信
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		//[3]結果受取り
		Object res = rmiRes.getData();

		// The result is passed on uncast, because its type depends on what the script produced.
		return res;
	}

	/** 
	 エンジン名を指定してスクリプトを実行する 
	 @param	engineName	エンジン名
	 @param	script	スクリプト
	 @return 実行結果
	*/
	public Object doScript(String engineName, String script) throws Exception {
		//[1]リクエスト作成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());	//リモートインターフェース（RMO)名
		rmiReq.setMethodName("doScript");						//メソッド名
		// The engine name goes first and the script text second, and the remote doScript receives
		// them in that order.
		rmiReq.addData(engineName);							//引数データ
		rmiReq.addData(script);							//引数データ

		//[2]リクエスト送信
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		//[3]結果受取り
		Object res = rmiRes.getData();

		return res;
	}
}
