/*
 * Table header with column reordering and resizing allowed, a fixed preferred height, and
 * SwgTableHeaderRenderer as its default renderer. Both constructors run init.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SwgTableHeader extends JTableHeader implements Serializable {
	private static final long serialVersionUID = 8465100816942842177L;

	public SwgTableHeader() {
		super();
		init();
	}

	public SwgTableHeader(TableColumnModel tableColumnModel) {
		super(tableColumnModel);
		init();
	}

	public void init() {
		this.setReorderingAllowed(true);
		this.setResizingAllowed(true);

	// 헤더 길이 설정 부분
		Dimension dim = this.getPreferredSize();

		// Only the height is replaced, so the width keeps its preferred size.
		dim.height = SwgTableViewUtil.HEADER_HEIGHT;

		this.setPreferredSize(dim);

		this.setDefaultRenderer(new SwgTableHeaderRenderer());
	}
}
