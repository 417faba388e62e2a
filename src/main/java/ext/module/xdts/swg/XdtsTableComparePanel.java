/*
 * Lays out two compare table views side by side in a split pane and shows them in one reusable
 * frame. tableView1 and tableView2 must be assigned before init, which wraps each of them in a
 * scroll pane. showAsFrame then either raises the frame that is already open or creates a new one.
 */
package ext.module.xdts.swg;

import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

class XdtsTableComparePanel extends SwgBorderPanel {

    JSplitPane splitPane = new JSplitPane();
    
    XdtsTablePanelCompare tableView1;
    XdtsTablePanelCompare tableView2;
    
    JScrollPane tableScrollPane1 = new JScrollPane();
    JScrollPane tableScrollPane2 = new JScrollPane();
    
    Window window;
    
    public XdtsTableComparePanel() throws Exception {
    }
    
    void init() throws Exception {
        
        setBorderSize(0, 0, 0, 0);
        
        tableScrollPane1.setViewportView(tableView1);
        tableScrollPane2.setViewportView(tableView2);
        
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(2);
        splitPane.add(tableScrollPane1, JSplitPane.LEFT);
        splitPane.add(tableScrollPane2, JSplitPane.RIGHT);
        // The divider starts 500 pixels from the left edge of the 1400-wide frame set in
        // showAsFrame.
        splitPane.setDividerLocation(500);
        
        add(splitPane, BorderLayout.CENTER);
        
    }
    
    public void showAsFrame() throws Exception {
        
        // While window is set, a further call only brings the existing frame to the front.
        if (window != null) {
            window.toFront();
            return;
        }
        
        SwgFrame frame = new SwgFrame();
        frame.getContentPane().add(this, BorderLayout.CENTER);
        // Closing is handled by the listener below, which disposes the frame and clears window so
        // that the next showAsFrame opens a fresh frame.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        //ウィンドウリスナ
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent ev) {
            }
            @Override
            public void windowClosing(WindowEvent ev) {
                if (window != null) {
                    window.dispose();
                    window = null;
                }
            }
        });
        
        window = frame;
        SwgUtil.setCenter(window, 1400, 1000);
        window.setVisible(true);
        
    }
}
