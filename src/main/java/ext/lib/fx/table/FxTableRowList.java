/*
 * ObservableList view over a Swing TableModel in which size and emptiness come from the model's
 * row count on every call. Each element is an FxTableRow created on first access in get and cached
 * by index. contains, containsAll, toArray and the iterator all go through get, so they see the
 * same cached instances and compare rows by identity. Registered list change listeners are kept in
 * listChangeListenerList.
 */
package ext.lib.fx.table;

import ext.base.util.BcCollectionUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javafx.beans.InvalidationListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import javax.swing.table.TableModel;

public class FxTableRowList implements ObservableList<FxTableRow> {

	public FxTableRowList(TableModel inSwgTableModel) throws Exception {
		swgTableModel = inSwgTableModel;
		
	}

	private TableModel swgTableModel;
	/**
	 * Cache indexed by row number and grown by get; a slot still holding null is rebuilt on the
	 * next access.
	 */
	private List<FxTableRow> rowList = new ArrayList<FxTableRow>();
	

	@Override
	public int size() {
		// Read live, so rows added to the model show up here without any change event.
		return swgTableModel.getRowCount();
	}

	@Override
	public boolean isEmpty() {
		if (swgTableModel.getRowCount() <= 0) {
			return true;
		}
		return false;
	}

	@Override
	public void addListener(InvalidationListener listener) {

	}

	@Override
	public void removeListener(InvalidationListener listener) {

	}

	@Override
	public boolean contains(Object o) {
		
		// Identity check: only the instances cached by get match, and the scan fills the cache for
		// every row.
		for(int rowId = 0;rowId < swgTableModel.getRowCount();rowId++)
		{
			FxTableRow row = get(rowId);
			
			if(row == o)
			{
				return true;
			}
		}
		
		return false;
	}

	@Override
	public Iterator iterator() {
		InnerIterator iterator = new InnerIterator();
		return iterator;
	}

	@Override
	public Object[] toArray() {
		return toArray(new Object[0]);
	}

	@Override
	public <T> T[] toArray(T[] a) {
		int size = size();
		// The given array is reused when it has room, otherwise a new one of its component type is
		// made; with a zero-length array and 3 rows, a new length-3 array is filled.
		Object[] r = a.length >= size ? a : (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
		for (int i = 0; i < size(); i++) {
			r[i] = get(i);
		}
		return (T[]) r;
	}

	@Override
	public boolean add(FxTableRow e) {
		return false;
	}

	@Override
	public boolean remove(Object o) {
		return false;
	}

	@Override
	public boolean containsAll(Collection c) {
		
		// Counts elements of c found by identity; each duplicate counts again, and an empty c
		// gives 0 == 0, so true.
		int hitCnt = 0;
		
		for(Object o : c)
		{
			for(int rowId = 0;rowId < swgTableModel.getRowCount();rowId++)
			{
				FxTableRow row = get(rowId);
				
				if(row == o)
				{
					hitCnt++;
					break;
				}
			}		
				
		}
		
		if (c.size() == hitCnt)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean addAll(Collection<? extends FxTableRow> c) {
		return false;
	}

	@Override
	public boolean addAll(int index, Collection<? extends FxTableRow> c) {
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return false;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return false;
	}

	@Override
	public void clear() {

	}

	@Override
	public FxTableRow get(int index) {
		
		FxTableRow row = null;
		
		// A cached row wins; otherwise a row is made if the index is below the model's row count,
		// else null is stored and returned. Example: get(5) on an empty cache with 10 rows pads
		// the cache to 6 slots and caches a new FxTableRow(5). A negative index fails in
		// rowList.get.
		if (index < rowList.size()) {
			row = rowList.get(index);
		}

		if (row == null)
		{
			if (index < swgTableModel.getRowCount() ) {
				row = new FxTableRow(index,this.swgTableModel);
			}
			
			if (rowList.size() <= index) {
				// Padding first gives the set below a slot at index, since ArrayList.set needs
				// that slot to exist.
				BcCollectionUtil.fill(rowList, index + 1);
			}
			
			rowList.set(index, row);
		}
		
		return row;
	}

	@Override
	public FxTableRow set(int index, FxTableRow element) {
		return null;
	}

	@Override
	public void add(int index, FxTableRow element) {

	}

	@Override
	public FxTableRow remove(int index) {
		return null;
	}

	@Override
	public int indexOf(Object o) {
		return -1;
	}

	@Override
	public int lastIndexOf(Object o) {
		return -1;
	}

	@Override
	public ListIterator<FxTableRow> listIterator() {
		return null;
	}

	@Override
	public ListIterator<FxTableRow> listIterator(int index) {
		return null;
	}

	@Override
	public List<FxTableRow> subList(int fromIndex, int toIndex) {
		return null;
	}

	@Override
	public boolean addAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public boolean setAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public boolean setAll(Collection<? extends FxTableRow> col) {
		return false;
	}

	@Override
	public boolean removeAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public boolean retainAll(FxTableRow... elements) {
		return false;
	}

	@Override
	public void remove(int from, int to) {

	}

	@Override
	public void addListener(ListChangeListener<? super FxTableRow> listener) {
		listChangeListenerList.add(listener);

	}

	@Override
	public void removeListener(ListChangeListener<? super FxTableRow> listener) {
		listChangeListenerList.remove(listener);

	}

	private List<ListChangeListener> listChangeListenerList = new ArrayList<ListChangeListener>();

	class InnerIterator implements Iterator {
		public InnerIterator() {

		}

		/**
		 * Starts before the first row so the first next() returns get(0); hasNext reads size() on
		 * each call.
		 */
		private int index = -1;

		@Override
		public boolean hasNext() {
			if (size() > index + 1) {
				return true;
			}
			return false;
		}

		@Override
		public Object next() {
			index++;
			return get(index);
		}

		@Override
		public void remove() {

		}
	}
	public TableModel getTableModel()
	{
		return swgTableModel;
	}
}
