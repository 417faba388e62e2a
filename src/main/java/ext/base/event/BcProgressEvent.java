/*
 * Event reporting progress as value out of max; neither field is range-checked.
 */
package ext.base.event;

public class BcProgressEvent extends BcEvent {
	private static final long serialVersionUID = -6397462416973765548L;

	public long max;
	public long value;

	public BcProgressEvent(Object source) throws Exception {
		super(source);
	}

}
