package ext.scf.common;

/**
 * A handle ties resources to one id, with start time, lifespan and last access in epoch
 * milliseconds plus an access count. Extending AutoCloseable lets it sit in try-with-resources;
 * ScfHandleImpl.close releases every added resource.
 */
public interface ScfHandle extends AutoCloseable{


	/**
	 * ハンドルIDを取得する。
	 * @return ハンドルID
	 */
	public String getHandleId();

	/**
	 * ハンドルIDを設定する。
	 * @param handleId ハンドルID
	 */
	public void setHandleId(String handleId);


	/**
	 * ハンドルの開始時刻(エポックタイム) (ミリ秒)を取得する。
	 * @return 開始時刻
	 */
	public long getStartTimeMillis();

	/**
	 * ハンドルの開始時刻(エポックタイム) (ミリ秒)を設定する。
	 * @param startTimeMillis 開始時刻
	 */
	public void setStartTimeMillis(long startTimeMillis);

	/**
	 * ハンドルの寿命(ミリ秒)を取得する。
	 * @return ハンドルの寿命(ミリ秒)
	 */
	public long getLifeSpanMillis();

	/**
	 * ハンドルの寿命(ミリ秒)を設定する。
	 * @param lifeSpanMillis ハンドルの寿命(ミリ秒)
	 */
	public void setLifeSpanMillis(long lifeSpanMillis);

	/**
	 * 最終アクセス時刻(エポックタイム) (ミリ秒)を取得する。
	 * @return 最終アクセス時刻
	 */
	public long getLastAccessTimeMillis();

	/**
	 * 最終アクセス時刻(エポックタイム) (ミリ秒)を設定する。
	 * @param lastAccessTimeMillis 最終アクセス時刻
	 */
	public void setLastAccessTimeMillis(long lastAccessTimeMillis);

	/**
	 * アクセス回数を追加する。
	 */
	public void incrementAccessCount();

	/**
	 * アクセス回数を取得する。
	 * @return アクセス回数
	 */
	public int getAccessCount();


	/**
	 * ハンドルリソースを1件取得する。
	 * @param index ハンドルリソースのインデックス
	 * @return ハンドルリソース
	 */
	public ScfHandleResource getHandleResource(int index) throws Exception;

	/**
	 * リソースをハンドルする。
	 * @param resource リソース
	 */
	public void addHandleResource(ScfHandleResource resource) throws Exception;

	/**
	 * ハンドルのオーナーを取得する。
	 * @return オーナー
	 * 空の場合もあり。
	 */
	public Object getOwner();

	/**
	 * ハンドルのオーナーを設定する。
	 * @param owner オーナー
	 */
	public void setOwner(Object owner);

	/**
	 * ハンドルの注釈を取得する。
	 * @return 注釈
	 */
	public String getNote();

}
