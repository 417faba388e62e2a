/*
 * Change subclass whose reported range is held in the public from and to fields, which getFrom and
 * getTo return unchanged.
 */
package ext.lib.fx.table;

import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class FxChange<E> extends ListChangeListener.Change<E>{
	public FxChange(ObservableList<E> list) {
		super(list);
	}
	
	public void reset() {
		
	}

	@Override
	public boolean next() {
		return false;
	}
	protected int[] getPermutation() {
		return null;
	}

	/**
	 * Callers assign these directly before handing the change out; nothing here keeps from at or
	 * below to.
	 */
	public int from;
	public int to;
	
	@Override
	public int getFrom() {
		return from;
	}

	@Override
	public int getTo() {
		return to;
	}

	@Override
	public List<E> getRemoved() {
		return null;
	}
	@Override
	public boolean wasAdded() {
		return super.wasAdded();
	}
	
}
