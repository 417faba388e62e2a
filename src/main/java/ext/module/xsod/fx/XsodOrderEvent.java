package ext.module.xsod.fx;

import javafx.beans.NamedArg;
import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

/**
 * \~english user define event
 * \~japanese ユーザ定義イベントです。
 */
public class XsodOrderEvent<T> extends Event {
	private static final long serialVersionUID = 1363047949122176923L;

	// --------- EventType ---------
	/**
	 * \~english EventType of any.
	 * \~japanese any のイベントタイプです。
	 */
	public static final EventType<XsodOrderEvent> ANY = new EventType<>("ANY");

	/**
	 * \~english EventType of order addition.
	 * \~japanese 注文追加のイベントタイプです。
	 */
	public static final EventType<XsodOrderEvent> ORDER_ADD = new EventType<>(XsodOrderEvent.ANY, "ORDER_ADD");

	/**
	 * \~english value
	 * \~japanese 値
	 */
	public Object value;

	/**
	 * \~english This is the constructor.
	 * \~japanese コンストラクタです。
	 *
	 * @param source
	 * @param target
	 * @param eventType
	 */
	public XsodOrderEvent(@NamedArg("source") Object source,
			@NamedArg("target") EventTarget target,
			@NamedArg("eventType") EventType<? extends XsodOrderEvent> eventType)
	{
		// ORDER_ADD has ANY as its supertype, so a handler registered for ANY also receives
		// ORDER_ADD events.
		super(source, target, eventType);
	}

	/**
	 * \~english event type.
	 * \~japanese イベントタイプです。
	 *
	 */
	@Override
	public EventType<? extends XsodOrderEvent> getEventType() {
		// The cast holds because the constructor only accepts event types of XsodOrderEvent.
		return (EventType<? extends XsodOrderEvent>) super.getEventType();
	}

	/**
	 * \~english {@inheritDoc}
	 * \~japanese {@inheritDoc}
	 *
	 * @param newSource
	 * @param newTarget
	 */
	@Override
	public XsodOrderEvent copyFor(Object newSource, EventTarget newTarget) {
		// Event.copyFor clones this event, so the copy is still an XsodOrderEvent.
		XsodOrderEvent ev = (XsodOrderEvent) super.copyFor(newSource, newTarget);
		return ev;
	}
}
