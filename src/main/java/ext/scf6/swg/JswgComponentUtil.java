/*
 * Static helpers that place a label and its field on one row of an absolute layout. The margins,
 * label width, field x and row height come from SwgArrangementHint, and the row's y comes from
 * BcInteger. Most overloads fill in defaults and delegate to the full version: a CharSequence
 * label becomes a right-aligned SwgLabel, a missing width becomes -1, and a missing x offset
 * becomes 0. One overload places a single component with no label.
 */
package ext.scf6.swg;

import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgUtil;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class JswgComponentUtil {
	/**
	 * Text for browse buttons, the Unicode down-pointing triangle.
	 */
	public static String browsButtonText = "\u25bc";

	private JswgComponentUtil() throws Exception {

	}

	public static void setLocation(JComponent container, JComponent label, JComponent component, int w, int h,
			SwgArrangementHint arrangementHint, BcInteger ly, int begineX) throws Exception {
		// The label starts at leftMargin + begineX and the field at fieldX + begineX, so begineX
		// shifts the whole pair. For example, leftMargin 10, fieldX 120 and begineX 200 put the
		// label at 210 and the field at 320. Both use ly.value as their top, and ly is only read,
		// never advanced.
		SwgUtil.setLocation(container, label, arrangementHint.leftMargin + begineX, ly.value, arrangementHint.labelWidth,
				arrangementHint.rowHeight);

		// 幅・高さが0以下の場合は推奨サイズを使う
		int componetw = component.getPreferredSize().width;
		// A width or height of zero or less falls back to the preferred size: w of -1 with a
		// preferred width of 80 gives 80, while w of 150 gives 150.
		if (w > 0) {
			componetw = w;
		}

		int componeth = component.getPreferredSize().height;
		if (h > 0) {
			componeth = h;
		}

		SwgUtil.setLocation(container, component, arrangementHint.fieldX + begineX, ly.value, componetw, componeth);
	}

	public static void setLocation(JComponent container, JComponent label, JComponent component, int w,
			SwgArrangementHint arrangementHint, BcInteger ly, int begineX) throws Exception {
		// The height defaults to rowHeight, not the preferred height. The preferred-height
		// fallback therefore applies only when rowHeight is zero or less, or when the full
		// overload is called with h at zero or less.
		setLocation(container, label, component, w, arrangementHint.rowHeight, arrangementHint, ly, begineX);
	}

	public static void setLocation(JComponent container, JComponent label, JComponent component,
			SwgArrangementHint arrangementHint, BcInteger ly, int begineX) throws Exception {
		// A width of -1 makes the full overload use the component's preferred width.
		setLocation(container, label, component, -1, arrangementHint, ly, begineX);
	}

	public static void setLocation(JComponent container, JComponent label, JComponent component,
			SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		setLocation(container, label, component, arrangementHint, ly, 0);

	}

	public static void setLocation(JComponent container, CharSequence labelName, JComponent component, int w,
			SwgArrangementHint arrangementHint, BcInteger ly, int begineX) throws Exception {
		// Each call creates a new label, right-aligned so its text sits next to the field.
		SwgLabel label = new SwgLabel(labelName.toString(), SwingConstants.RIGHT);
		setLocation(container, label, component, w, arrangementHint, ly, begineX);

	}

	public static void setLocation(JComponent container, CharSequence labelName, JComponent component,
			SwgArrangementHint arrangementHint, BcInteger ly, int begineX) throws Exception {
		setLocation(container, labelName, component, -1, arrangementHint, ly, begineX);

	}

	public static void setLocation(JComponent container, CharSequence labelName, JComponent component, int w,
			SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		setLocation(container, labelName, component, w, arrangementHint, ly, 0);

	}

	public static void setLocation(JComponent container, JComponent component,
			SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		// With no label, the component sits at leftMargin with its preferred width and rowHeight
		// as its height, and no x offset is applied.
		SwgUtil.setLocation(container, component, arrangementHint.leftMargin, ly.value,
				component.getPreferredSize().width, arrangementHint.rowHeight);

	}

	public static void setLocation(JComponent container, CharSequence labelName, JComponent component,
			SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		setLocation(container, labelName, component, arrangementHint, ly, 0);

	}

}
