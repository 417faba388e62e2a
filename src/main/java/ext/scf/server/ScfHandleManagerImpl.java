/*
 * Keeps server handles in a map keyed by handle ID and assigns each new handle its ID and
 * timestamps. Lookups refresh a handle's last access time. A Timer started in the constructor
 * calls checkHandleLifeSpan every three minutes, and that sweep removes handles idle longer than
 * their own life span. All map access is synchronized on the map itself. Removal closes the handle
 * outside the lock.
 */
package ext.scf.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcRandamUtil;
import ext.scf.common.ScfHandle;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

/**
 * ハンドルを管理するクラス。
 */
public class ScfHandleManagerImpl implements ScfHandleManager {

	/**
	 * Passed as the length argument to BcRandamUtil.createCode when new IDs are generated.
	 */
	private int				handleIdLength;

	/**
	 * Used both as the first delay and as the period of the sweep timer.
	 */
	private long			checkDelayMillis;
	private int				initialSize;

	/**
	 * Shared by callers and the timer thread; every read or write here holds its monitor.
	 */
	private Map<Object, ScfHandle>	handleMap;		//Hashmap　<キー（ハンドルID）、値（ScfHandle ）>

	private Random			random;
	/**
	 * When true, addHandle never generates IDs and rejects an ID that is already registered.
	 */
	private boolean			isCluster;

	/**
	 * Counts only removals that actually found a handle, whether from explicit removal, owner
	 * removal or expiry.
	 */
	private int				removedHandleCount;

	/**
	 * コンストラクター。
	 *
	 * @param isCluster　クラスター の場合 true
	 * @see ScfServerContainer#ScfServerContainer()
	 */
	public ScfHandleManagerImpl(boolean isCluster) {
		this.isCluster = isCluster;

		//ハンドルIDの桁数
		this.handleIdLength = 32;

		//checkHandleLifeSpan()のタイマー処理間隔
		this.checkDelayMillis = 180000L; // 3分

		this.initialSize = 256;
		this.handleMap = new HashMap<Object, ScfHandle>(initialSize);
		this.random = new SecureRandom();

		//timer:checkDelayMillis ごとに ScfHandleLifeCheckTask.run() を呼ぶ。
		ScfHandleLifeCheckTask  handleLifeCheckTask = new ScfHandleLifeCheckTask(this);
		Timer timer = new Timer();
		// The first sweep runs three minutes after construction. A handle with a 60000 ms life
		// span is therefore removed between 1 and 4 minutes after its last access.
		timer.schedule(handleLifeCheckTask, checkDelayMillis, checkDelayMillis); // 3分後から3分ごとに繰り返す
	}

	/**
	 * ハンドルIDを生成する。
	 */
	public String craeteHandleId() throws Exception {
		// A SecureRandom source makes the IDs hard to predict.
		return BcRandamUtil.createCode(random, 5, handleIdLength);
	}

	public void addHandle(ScfHandle vHandle) throws Exception {
		synchronized (handleMap) {
			// In non-cluster mode, a handle that arrives with an ID keeps it and replaces any
			// entry under that ID. Only an empty ID is replaced by a generated one.
			if (isCluster == false) {
				if (BcStringUtil.isEmpty(vHandle.getHandleId())) {
					String handleId;
					do {
						// Probing with the existence check off returns null for a free ID. A
						// colliding probe also updates the access time and count of the handle it
						// finds. The nested lock on handleMap is reentrant.
						handleId = craeteHandleId();
					} while (getHandle(handleId, false) != null); // 未使用のIDになるまで生成し直す
					vHandle.setHandleId(handleId);
				}
			} else {
				// Cluster handles must bring their own ID, and a duplicate is rejected with an
				// exception before anything is stored.
				ScfHandle handle = handleMap.get(vHandle.getHandleId());// クラスターの場合は既存のハンドルIDを許可しない
				if (handle != null) {
					throw new Exception("invalid handleId '" + vHandle.getHandleId() + "'");
				}
			}
			// The start time and the last access time begin equal, so a new handle's idle time is
			// counted from the moment it is added.
			vHandle.setStartTimeMillis(System.currentTimeMillis());
			vHandle.setLastAccessTimeMillis(vHandle.getStartTimeMillis());
			handleMap.put(vHandle.getHandleId(), vHandle);
		} //handleMap
	}

	public ScfHandle getHandle(Object vHandleId, boolean vCheckExistence) throws Exception {
		// An empty ID fails even when vCheckExistence is false, so callers can tell a bad ID from
		// an unknown one.
		if (BcStringUtil.isEmpty(vHandleId)) {
			String msg = BcMessageCreator.getInstance().bindMessage("ハンドルIDが設定されていません。");
			throw new Exception(msg);
		}

		ScfHandle handle;
		synchronized (handleMap) {
			handle = handleMap.get(vHandleId);
		}

		// Unknown IDs return null when vCheckExistence is false, and throw otherwise.
		if (handle == null) {
			if (vCheckExistence == true) {
				String msg = BcMessageCreator.getInstance().bindMessage("ハンドルID '{0}' の は存在しません。", vHandleId);
				throw new Exception(msg);
			}
		} else {
			// Updated outside the map lock. Any successful lookup postpones expiry by a full life
			// span.
			handle.setLastAccessTimeMillis(System.currentTimeMillis()); //最終アクセス時刻を更新
			handle.incrementAccessCount();
		}
		return handle;
	}

	/*
	* 存在チェック付きでハンドルを取得する。
	*/
	public ScfHandle getHandle(Object vHandleId) throws Exception {
		return getHandle(vHandleId, true);
	}

	public ScfHandle removeHandle(Object vHandleId) throws Exception {

		ScfHandle handle;
		synchronized (handleMap) {
			// Removing an unknown ID returns null and leaves the counter unchanged.
			handle = handleMap.remove(vHandleId);
			if (handle != null) {
				removedHandleCount++;
			}
		}

		if (handle != null) {
			// close() runs after the lock is released, so a slow close does not block other handle
			// operations. Its failure is logged, and the handle is still returned.
			try {
				handle.close(); 
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		return handle;
	}

	public Map<Object, ScfHandle> getHandleMap() {
		// Returns the live map itself. Callers that iterate it must synchronize on it, as the
		// methods here do.
		return handleMap;
	}

	public void removeHandleByOwner(Object vOwner) throws Exception {
		Object[] handles = null;
		synchronized (handleMap) {
			// A snapshot is iterated so that removeHandle can change the map during the loop
			// without holding the lock throughout.
			handles = handleMap.values().toArray();
		}

		for (int i = 0; i < handles.length; i++) {
			ScfHandle handle = (ScfHandle) handles[i];
			// Handles with a null owner are never matched, even when vOwner is null.
			if (handle.getOwner() != null && handle.getOwner().equals(vOwner)) {
				removeHandle(handle.getHandleId());
			}
		}
	}

	public void checkHandleLifeSpan() throws Exception {
		Object[] handles = null;
		synchronized (handleMap) {
			// Iterates a snapshot for the same reason as removeHandleByOwner: expired handles are
			// removed while looping.
			handles = handleMap.values().toArray();
		}

		for (int i = 0; i < handles.length; i++) {
			ScfHandle handle = (ScfHandle) handles[i];
			// A life span of zero or less means the handle never expires.
			if (handle.getLifeSpanMillis() > 0) {
				//最終アクセスからの経過時間
				long lapedMillis = System.currentTimeMillis() - handle.getLastAccessTimeMillis();
				// Example: with a life span of 600000 ms and a last access 660000 ms ago, 660000 >
				// 600000, so the handle is removed and closed.
				if (lapedMillis > handle.getLifeSpanMillis()) {
					removeHandle(handle.getHandleId());
				}
			}
		}
	}

	/**
	 * 削除回数を渡す。
	 */
	public int getRemovedHandleCount() {
		return removedHandleCount;
	}

}
