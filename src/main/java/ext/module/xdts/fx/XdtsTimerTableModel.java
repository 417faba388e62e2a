/*
 * Swing table model that exposes timerList to the table rows built in XdtsTimerTablePane. Each row
 * is one timer. getValueAt maps column 0 to the name, 1 to the start time as text, 2 to the
 * trigger's display name and 3 to value1.
 */
package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.module.xdts.model.XdtsTimer;
import ext.scf.scheduler.ScfSchedulerWords;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class XdtsTimerTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = 7088047689341516543L;
	
	/**
	 * Set by XdtsTimerTablePane.doLoad before any rows are read; getRowCount and getValueAt need
	 * it to be non-null.
	 */
	public List<XdtsTimer> timerList;
	
	public XdtsTimerTableModel() throws Exception {
		
	}
	
	@Override
	public int getColumnCount() {
		return 4;
	}
	
	@Override
	public Class<?> getColumnClass(int columnId) {
		return Object.class;
	}
	
	@Override
	public int getRowCount() {
		return timerList.size();
	}
	
	@Override
	public Object getValueAt(int rowId,  int columnId) {
		XdtsTimer timer = timerList.get(rowId);
		
		// Column ids without a case return null.
		Object value = null;
		switch(columnId) {
		case 0:
			value = timer.name;
			break;
		case 1:
			// Formats as year/month/day, then hours:minutes:seconds on a 24-hour clock.
			value = BcTimeUtil.toString(timer.startTime,  "yyyy/MM/dd HH:mm:ss");
			break;
		case 2:
			value = ScfSchedulerWords.getInstance().toTriggerName(timer.triggerId);
			break;
		case 3:
			value = timer.value1;
			break;
		case 4:
			value = timer.value2;
			break;
		case 5:
			value = timer.value3;
			break;
		}
		
		return value;
	}
}
