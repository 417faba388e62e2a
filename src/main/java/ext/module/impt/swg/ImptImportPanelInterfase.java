package ext.module.impt.swg;

/**
 * データ取込ウィザードの枠（各ステップから呼び出される操作）を定義します。
 */
public interface ImptImportPanelInterfase {

	/**
	 * 指定されたクラス名のステップを表示します。
	 * @param className ステップのクラス名
	 */
	public abstract void setPanel(String className);

	/**
	 * ウィザードを閉じます。
	 */
	public abstract void close();

	/**
	 * キャンセルによりウィザードを閉じます。
	 */
	public abstract void cancelButtonAction();
}
