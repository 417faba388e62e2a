/*
 * Event carrying a fixed integer type code and a mutable attached object; per the class comment,
 * type 1 means reload and type 2 carries a ScfDisplayContext in userObject.
 */
package ext.scf4.fx;

import java.util.EventObject;

/**
 * TmpControler で送るイベントです。<br>
 * 種別 1=再読み込み, 2=表示設定の変更(userObject に ScfDisplayContext)
 */
public class TmpEvent extends EventObject {

	private static final long serialVersionUID = 4918230356417245671L;

	/** イベントの種別 */
	private final int eventType;

	/** イベントに付けて送るオブジェクト */
	public Object userObject;

	public TmpEvent(Object source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
