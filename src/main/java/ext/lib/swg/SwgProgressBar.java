/*
 * Progress bar that always paints a text label and keeps it as a whole-number percentage by
 * listening to changes in its own model.
 */
package ext.lib.swg;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SwgProgressBar extends JProgressBar implements ChangeListener {
	private static final long serialVersionUID = 8396902127429552295L;
	
	public SwgProgressBar() {
		super();
		init();
	}
	public SwgProgressBar(int orient) {
		super(orient);
		init();
	}
	public SwgProgressBar(int min, int max) {
		super(min, max);
		init();
	}
	public SwgProgressBar(int orient, int min, int max) {
		super(orient, min, max);
		init();
	}
	public SwgProgressBar(BoundedRangeModel newModel) {
		super(newModel);
		init();
	}
	protected void init(){
        setStringPainted(true);
        getModel().addChangeListener(this);
    }
	public void setValue(int value) {
		super.setValue(value);
	}

    /**
     * The percent is value / maximum * 100 truncated to int, e.g. value 37 with maximum 200 gives
     * 18.5 and shows "18 %"; a zero maximum clears the custom string instead of dividing by zero.
     * paintImmediately repaints synchronously, so the text updates even while the event thread is
     * busy.
     */
    public void stateChanged(ChangeEvent ev) {
        if (getMaximum() != 0) {
            double per = (double)getValue() / (double)(getMaximum()) * 100;
            String str = new StringBuilder().append(((int)per)).append(" %").toString();
            setString(str);
        } else {
            setString(null);
        }
        paintImmediately(getVisibleRect());
    }
}
