/*
 * Keeps a set of scroll viewports in step. When one of them scrolls, every other registered
 * viewport moves to the same relative position. Viewports are registered with addViewport, which
 * also attaches this object as their change listener. The verticalEnabled and horizontalEnabled
 * flags choose which axes are copied.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SwgViewportSynchronizer implements ChangeListener {

	// 垂直
	public boolean verticalEnabled = true;
	// 水平
	public boolean horizontalEnabled = true;

	/**
	 * Registration order; each viewport also has this object as a listener until clear is called.
	 */
	protected List<JViewport> viewportList;

	public SwgViewportSynchronizer() {
		viewportList = new ArrayList<JViewport>();
	}

	// viewport の登録を全て解除
	public void clear() {
		for (JViewport viewport : viewportList) {
			viewport.removeChangeListener(this);
		}
		viewportList.clear();
	}

	// viewport を登録
	public void addViewport(JViewport item) {
		viewportList.add(item);
		item.addChangeListener(this);
	}

	// 同期処理中フラグ（同期による変更通知での再入を防ぐ）
	boolean adjflg = false;

	public void stateChanged(ChangeEvent ev) {
		JViewport source = null;
		List<JViewport> targetList = new ArrayList<JViewport>();
		for (JViewport comp : viewportList) {
			if (ev.getSource() == comp) {
				source = comp;
			} else {
				targetList.add(comp);
			}
		}
		// The adjflg check stops the change events caused by setViewPosition below from starting
		// another round of syncing. Events from unregistered viewports, or when no other viewport
		// exists, are ignored.
		if (adjflg || source == null || targetList.size() == 0) return;

		adjflg = true;
		Dimension dim1 = source.getViewSize();
		Dimension siz1 = source.getSize();
		Point pnt1 = source.getViewPosition();

		for (JViewport comp : targetList) {

			Dimension dim2 = comp.getViewSize();
			Dimension siz2 = comp.getSize();
			Point pnt2 = comp.getViewPosition();

			if (verticalEnabled) {
				// Copies the scroll fraction rather than the pixel offset. Example: a source at y
				// 400 with view 1000 and viewport 200 is at 0.5, so a target with view 600 and
				// viewport 100 moves to 250.
				double ny = (pnt1.getY() / (dim1.getHeight() - siz1.getHeight())) * Math.max(0, dim2.getHeight() - siz2.getHeight());
				pnt2.y = (int) ny;
			}

			if (horizontalEnabled) {
				double nx = (pnt1.getX() / (dim1.getWidth() - siz1.getWidth())) * Math.max(0, dim2.getWidth() - siz2.getWidth());
				pnt2.x = (int) nx;
			}
			comp.setViewPosition(pnt2);
		}
		adjflg = false;

	}

}
