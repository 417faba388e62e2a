/*
 * Renders table cells with the base renderer and paints a cell yellow when its row-column key
 * appears in the owning compare view's pointMap, which holds the differences recorded by
 * XdtsTableCompare.
 */
package ext.module.xdts.swg;

import ext.lib.swg.SwgTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * テーブルセルレンダラ
 * 
 */
class XdtsTableCellRenderer extends SwgTableCellRenderer
    implements TableCellRenderer, Serializable {
    
    XdtsTablePanelCompare tablePanelCompare;
    
    public XdtsTableCellRenderer(XdtsTablePanelCompare tablePanelCompare) throws Exception {
        this.tablePanelCompare = tablePanelCompare;
    }

    @Override
    public Component getTableCellRendererComponent(JTable tableView,
                Object value, boolean isSelected, boolean hasFocus, int rowId, int columnId) {
        Component component = super.getTableCellRendererComponent(tableView, value, isSelected, hasFocus, rowId, columnId);
        // The key uses the same format as XdtsTableCompare.addPoint, so row 2, column 5 matches
        // the entry "2-5"; the background changes only when the base renderer returns a JLabel.
        String key = XdtsTableCompare.createKey(rowId, columnId);
        if (tablePanelCompare.pointMap.containsKey(key)) {
            if (component instanceof JLabel) {
                JLabel label = (JLabel)component;
                label.setBackground(Color.YELLOW);
            }
        }
        return component;
    }

    
}
