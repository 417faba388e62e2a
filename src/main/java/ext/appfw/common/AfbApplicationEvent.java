package ext.appfw.common;

import java.util.EventObject;

/**
 * アプリケーション・イベント。
 * <br>
 * 種別：11＝セットアップ開始、12＝セットアップ完了、21＝起動完了、41＝進捗（value に表示文字列）
 */
public class AfbApplicationEvent extends EventObject {

	private static final long serialVersionUID = 2695377061218530671L;

	//------------------------
	//データ・メンバ
	//------------------------
	/**
	 * イベント種別
	 */
	public int type;

	/**
	 * 値
	 */
	public Object value;

	//------------------------
	//コンストラクタ
	//------------------------
	/**
	 * コンストラクタ
	 * @param source 送出元
	 * @param type イベント種別
	 */
	public AfbApplicationEvent(Object source, int type) {
		// The value is null when this constructor is used.
		this(source, type, null);
	}

	/**
	 * コンストラクタ
	 * @param source 送出元
	 * @param type イベント種別
	 * @param value 値
	 */
	public AfbApplicationEvent(Object source, int type, Object value) {
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// sender.
		super(source);
		this.type = type;
		this.value = value;
	}

}
