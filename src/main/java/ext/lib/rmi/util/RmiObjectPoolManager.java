/*
 * Keeps objects under string keys in a map for use inside one JVM. getInstance returns one lazily
 * created shared instance, while each object built with the public constructor has its own
 * separate map. Entries stay until clear is called, so callers must clear the pool when they are
 * done with it.
 */
package ext.lib.rmi.util;

import java.util.HashMap;
import java.util.Map;

/**
 * RMIオブジェクトプールについて
 * <p>
 * RmiObjectPoolManagerクラスによる転送オブジェクトプールは、クライアント、サーバ、クライアントのように複数ＪＶＭ間のオブジェクトプールの管理を行うものではない。
 * このクラスは同一ＪＶＭ内において、一時的にシングルトンのオブジェクトプールを必要とした場合に使用する。
 * このオブジェクトプールを使用する場合は、必ず何所かでclearし、不要なインスタンスの残存を回避しなければならない。
 * 
 */
public class RmiObjectPoolManager {

  private Map<Object, Object> objectMap = new HashMap<Object, Object>();

  /**
   * The holder class is loaded only on the first getInstance call, and class initialization
   * creates the instance exactly once.
   */
  private static final class SingletonHolder {
    private static final RmiObjectPoolManager instance = new RmiObjectPoolManager();
  }

  public RmiObjectPoolManager() {
    clear();
  }

  public static RmiObjectPoolManager getInstance() {
    return SingletonHolder.instance;
  }

  public void clear() {
    this.objectMap.clear();
  }

  public void addObject(String key, Object obj) {
    // A repeated key replaces the earlier object.
    this.objectMap.put(key, obj);
  }

  public Object getObject(String key) {
    return this.objectMap.get(key);
  }
}
