/*
 * Renders JTable cells by converting each value through an MmdRenderingConverter and picking a
 * label, text area or check box from a chain of SwgTableViewUtil factories.
 * getTableCellRendererComponent drives the work: it seeds row colors once through setColor(Color,
 * Color), resets the per-cell colors, builds the component in getRendererComponent_L2, and then
 * paints it in setColor(JTable, ...). The *1 fields hold base row colors and the *2 fields hold
 * this cell's colors, which a cell attribute may override. One instance and its components are
 * reused for every cell, so all state is reset on each call.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.math.BcMath;
import ext.base.mmd.MmdCellAttribute;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SwgTableCellRenderer implements TableCellRenderer, Serializable {
	private static final long serialVersionUID = 3725527174648294999L;

	public SwgLabel label = new SwgLabel();
	public SwgTextArea textArea = new SwgTextArea();

	protected SwgCheckBox checkBox = new SwgCheckBox();
	protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public Color oddRowBg1;
	public Color oddRowBg2;
	public Color oddRowFg1;
	public Color oddRowFg2;

	public Color evenRowBg1;
	public Color evenRowBg2;
	public Color evenRowFg1;
	public Color evenRowFg2;

	public Color editableOddRowBg1;
	public Color editableOddRowFg1;

	public Color editableEvenRowBg1;
	public Color editableEvenRowFg1;

	boolean isFirst = true;

	public SwgTableCellRenderer() throws Exception {
		SwgUtil.setHtmlDisabled(this.label, true);

		this.checkBox.setHorizontalAlignment(checkBox.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowId, int columnId) {
		setColor(tableView.getBackground(), tableView.getForeground());

		Component component = null;
		if (value != null && JComponent.class.isAssignableFrom(value.getClass())) {
			// A value that is already a JComponent is returned as-is, skipping conversion,
			// coloring and tooltip handling.
			return ((JComponent) value);
		}

		// The *2 colors are reset from the base colors on every cell because
		// getRendererComponent_L2 may override them from an MmdCellAttribute; without this, one
		// cell's override would carry into later cells.
		this.oddRowBg2 = this.oddRowBg1;
		this.oddRowFg2 = this.oddRowFg1;
		this.evenRowBg2 = this.evenRowBg1;
		this.evenRowFg2 = this.evenRowFg1;

		TableColumn tableColumn = tableView.getColumnModel().getColumn(columnId);

		MmdField mmdField = null;
		if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
			BcTableColumn bcTableColumn = (BcTableColumn) tableColumn;
			mmdField = bcTableColumn.getMmdField();
		}
		// With no metadata available, an empty MmdField lets the converters run with their
		// defaults rather than fail.
		if (mmdField == null) {
			mmdField = new MmdField();

			BcLogUtil.debug("mmdField Is Null!!!!!!!!!!");
		}

		try {
			boolean isEditable = tableView.isCellEditable(rowId, columnId);
			component = getRendererComponent_L2(mmdField, value, isEditable);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			this.label.setText("error");
			component = this.label;
		}

		// Coloring runs after component selection so that attribute colors set during selection
		// are used.
		setColor(tableView, isSelected, hasFocus, rowId, columnId, component);

		if (component == this.label) {
			//// show the full text as a tooltip only when it does not fit the column
			this.label.setToolTipText(null);

			String toolTipText = null;
			if ( !BcStringUtil.isEmpty(this.label.getText()) ) {
				int margin = 4;
				FontMetrics fontMetrics = this.label.getFontMetrics(this.label.getFont());

				int strWidth = fontMetrics.stringWidth(this.label.getText());
				// For example, with a column width of 80 and a margin of 4, the tooltip is set
				// only when the text is wider than 76 pixels.
				if (strWidth > tableColumn.getWidth() - margin) {
					toolTipText = this.label.getText();
				}
				// The delay is set on the shared ToolTipManager, so it affects tooltips throughout
				// the application.
				ToolTipManager.sharedInstance().setInitialDelay(500);
			}

			this.label.setToolTipText(toolTipText);
		}

		return component;
	}

	/**
	 * Selection colors take precedence, then the editable colors, then the even or odd *2 colors.
	 * Focus changes the border and, for editable cells, replaces the background and foreground.
	 */
	protected void setColor(JTable tableView, boolean isSelected, boolean hasFocus, int rowId, int columnId, Component component) {
		if (JComponent.class.isAssignableFrom(component.getClass())) {
			JComponent jComponent = (JComponent) component;
			if (isSelected) {
				if (BcMath.isEven(rowId)) {
					jComponent.setBackground(tableView.getSelectionBackground());
					jComponent.setForeground(tableView.getSelectionForeground());
				} else {
					jComponent.setBackground(tableView.getSelectionBackground());
					jComponent.setForeground(tableView.getSelectionForeground());
				}
			} else {
				if (tableView.isCellEditable(rowId, columnId)) {
					if (BcMath.isEven(rowId)) {
						jComponent.setBackground(this.editableEvenRowBg1);
						jComponent.setForeground(this.editableEvenRowFg1);
					} else {
						jComponent.setBackground(this.editableOddRowBg1);
						jComponent.setForeground(this.editableOddRowFg1);
					}
				} else {
					if (BcMath.isEven(rowId)) {
						jComponent.setBackground(this.evenRowBg2);
						jComponent.setForeground(this.evenRowFg2);
					} else {
						jComponent.setBackground(this.oddRowBg2);
						jComponent.setForeground(this.oddRowFg2);
					}
				}
			}

			if (hasFocus) {
				jComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				if (tableView.isCellEditable(rowId, columnId)) {
					jComponent.setBackground(UIManager.getColor("Table.focusCellBackground"));
					jComponent.setForeground(UIManager.getColor("Table.focusCellForeground"));
				}
			}
			else {
				jComponent.setBorder(this.noFocusBorder);
			}

			//// the background may be null
			Color background = jComponent.getBackground();
			// The component stays transparent when its background equals an opaque table's
			// background, so the table's own painting shows through; otherwise the component
			// paints itself.
			boolean colorMatch = background != null
								&& background.equals(tableView.getBackground())
								&& (tableView.isOpaque());
			jComponent.setOpaque(!colorMatch);

			jComponent.setFont(tableView.getFont());

		}
	}

	/**
	 * Uses the default converter singleton unless the field names a converter class, which is
	 * loaded and instantiated on each call. A null converted value renders as an empty label.
	 */
	protected Component getRendererComponent_L2(MmdField mmdField, Object cellValue, boolean isEditable) throws Exception {
	    MmdRenderingConverter renderingConverter = MmdDefaultRenderingConverter.getInstance();
		if (!BcStringUtil.isEmpty(mmdField.renderingConverterClassName)) {
			Class clazz = Class.forName(mmdField.renderingConverterClassName);
			renderingConverter = (MmdRenderingConverter) BcReflectUtil.getInstance(clazz);
		}

		Object convertedValue = renderingConverter.convertValue(mmdField, cellValue);

		if (convertedValue == null) {
			this.label.setText("");

			return this.label;
		}

		Class valueClass = convertedValue.getClass();

		// Cell attributes are honored only when the field has a valueMap. javaClassType replaces
		// the runtime class used to choose the component, and the colors override both the odd-row
		// and even-row cell colors.
		if (mmdField.valueMap != null && MmdCellAttribute.class.isAssignableFrom(convertedValue.getClass())) {
			MmdCellAttribute cellAttribute = (MmdCellAttribute) convertedValue;
			if (cellAttribute.javaClassType != null) {
				valueClass = cellAttribute.javaClassType;
			}

			if (cellAttribute.background != null) {
				this.oddRowBg2 = cellAttribute.background ;
				this.evenRowBg2 = cellAttribute.background ;
			}

			if (cellAttribute.foreground != null) {
				this.oddRowFg2 = cellAttribute.foreground;
				this.evenRowFg2 = cellAttribute.foreground;
			}
		}

		// False because these components are built for display, not for editing.
		boolean isEditor = false;

		// The factories are tried in order (number, calendar, boolean, then text), and the first
		// non-null component wins, so text is the fallback for any other type.
		Component component = SwgTableViewUtil.getCellComponent_Number(mmdField, convertedValue, valueClass, isEditor, renderingConverter, null, this.label);
		if (component != null) {
			return (component);
		}

		component = SwgTableViewUtil.getCellComponent_Calendar(mmdField, convertedValue, valueClass, isEditor, null, this.label);
		if (component != null) {
			return (component);
		}

		component = SwgTableViewUtil.getCellComponent_Boolean(mmdField, convertedValue, valueClass, isEditor, isEditable, this.checkBox, this.label);
		if (component != null) {
			return (component);
		}

		component = SwgTableViewUtil.getCellComponent_Text(mmdField, convertedValue, valueClass, isEditor, null, this.label);

		return component;
	}

	/**
	 * Only odd and even backgrounds are derived, and the foreground argument is not read. After
	 * the first call, later changes to the table background are ignored.
	 */
	public void setColor(Color backgroundColor, Color foregroundColor) {
		//// row colors are derived only once, from the first table background seen
		if (!this.isFirst) {
			return ;
		}

		this.oddRowBg1 = SwgTableViewUtil.toRowOddBg(backgroundColor);
		this.evenRowBg1 = SwgTableViewUtil.toRowEvenBg(backgroundColor);

		this.isFirst = false;
	}

	protected String conv(String str) throws Exception {
		String s = "山";
		int index = str.indexOf(s);
		if (index < 0) {
			return str;
		}

		StringBuilder strbuf1 = new StringBuilder();
		strbuf1.append("<font color=\"#FF0000\">");
		strbuf1.append(s);
		strbuf1.append("</font>");

		StringBuilder strbuf2 = BcStringUtil.replace(str, s, strbuf1);

		strbuf2.insert(0, "<html>");
		strbuf2.append("</html>");

		return strbuf2.toString();
	}
}
