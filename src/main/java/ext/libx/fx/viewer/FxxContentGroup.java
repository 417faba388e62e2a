package ext.libx.fx.viewer;

/**
 * 閲覧コンテントグループ
 */
public interface FxxContentGroup {

	/**
	 * タイトルを返します。
	 * @return タイトル
	 * @throws Exception
	 */
	public String getTitle() throws Exception;

	/**
	 * コンテント数を返します。
	 * @return コンテント数
	 * @throws Exception
	 */
	public int getContentCount() throws Exception;

	/**
	 * indexに対応したコンテントのNodeを返します。
	 * @param index インデックス
	 * @return コンテント
	 * @throws Exception
	 */
	public FxxContent getContentNode(int index) throws Exception;
}
