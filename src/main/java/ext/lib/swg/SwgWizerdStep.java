package ext.lib.swg;

/******************************************************************************************
 * スウィングにおけるウィザードシートのステップを定義します。<br>
 ******************************************************************************************/
public interface SwgWizerdStep {

	/**
	 * 表示する直前に呼び出されます。
	 */
	public abstract void preShow() throws Exception;

	/**
	 * 表示した後に呼び出されます。
	 */
	public abstract void shown() throws Exception;

	/**
	 * 去る時に呼び出されます。
	 */
	public abstract void exit() throws Exception;
}
