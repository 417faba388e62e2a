package ext.lib.swg;

/**
 * SwgFormLayoutで配置されるコントロールのインターフェース
 */
public interface SwgControl {
	/**
	 * 配置時に強制的に次の行へ改行するか
	 */
	boolean getNextRowForce();

	/**
	 * 配置のヒントを設定する
	 * @param arrangementHint	配置のヒント
	 * @param column			列番号
	 */
	void setArrangementHint(SwgArrangementHint arrangementHint, int column);
}
