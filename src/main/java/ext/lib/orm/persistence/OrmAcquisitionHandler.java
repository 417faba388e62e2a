package ext.lib.orm.persistence;

//-----------------------------------------------------------------------------
/**
 *
 * 検索結果のエンティティを1件ずつ受け取るコールバック。
 *
 */
public interface OrmAcquisitionHandler {

	// =========================================================================
	/**
	 * エンティティを1件取得した時に呼ばれる。
	 *
	 * @param entity 取得したエンティティ
	 * @throws Exception 例外（取得を中止する）
	 */
	public void acquired(Object entity) throws Exception;


}
