package ext.module.xdts.fx;

/**
 * 抽出条件のコントロールが変更されたことを受け取るハンドラです。
 */
public interface XdtsConditionHandler {

	/**
	 * コントロールが変更されたときに呼ばれます。
	 * @param ev 変更の内容
	 * @throws Exception
	 */
	public void controlChanged(Object ev) throws Exception;
}
