package ext.scf.common;

/**
 * ハンドルされるリソース。<br />
 */
public interface ScfHandleResource {

	/**
	 * リソースを解放する。<br />
	 * @throws Exception リソース解放中にエラーが発生したとき。
	 */
	public void releaseResource() throws Exception;

}
