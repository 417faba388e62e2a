/*
 * Event with a public, untyped type field beside its source; EventType lists update and delete.
 */
package ext.base.event;

import java.util.EventObject;

public class BcEvent extends EventObject {
	private static final long serialVersionUID = -4984081118133585290L;

	public enum EventType {
		/**
		 * <p>変更
		 */
		UPDATE,
		/**
		 * <p>削除
		 */
		DELETE,
	};

	public Object type;

	public BcEvent(Object source) throws Exception {
		super(source);
	}

}
