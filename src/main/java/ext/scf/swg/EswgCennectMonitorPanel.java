/*
 * Swing content for a small server-connection window. It is a BorderLayout panel padded on four
 * sides by fixed-size empty panels, with a centred status label placed in the centre panel.
 * showAsFrame wraps it in a non-resizable frame that ignores the close button, centres that frame
 * and remembers it so that close() can dispose of it. close() therefore depends on showAsFrame
 * having run first. Callers change the displayed text through the public statusField.
 */
package ext.scf.swg;

import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * SWG. サーバー接続中ダイアログの内部コンテンツ。
 */
public class EswgCennectMonitorPanel extends SwgPanel {

    // ======================================================================
    // static
    // ======================================================================

    // ======================================================================
    // nested
    // ======================================================================

    // ======================================================================
    // field
    // ======================================================================

    private static final long serialVersionUID = 1864208359632643460L;

    /**
     * 上部。
     */
    protected SwgPanel northPanel = new SwgPanel();

    /**
     * 下部。
     */
    protected SwgPanel southPanel = new SwgPanel();

    /**
     * 左部。
     */
    protected SwgPanel westPanel = new SwgPanel();

    /**
     * 右部。
     */
    protected SwgPanel eastPanel = new SwgPanel();

    /**
     * センター。
     */
    protected SwgPanel centerPanel = new SwgPanel();

    /**
     * Public so that callers can set the status text directly; it starts empty, with its text
     * centred horizontally.
     */
    public SwgLabel statusField = new SwgLabel("", SwingConstants.CENTER);

    /**
     * Assigned only in showAsFrame, so it stays null until then and close() called earlier throws
     * NullPointerException.
     */
    protected Window window;

    // ======================================================================
    // constructor
    // ======================================================================

    /**
     * コンストラクター。
     * 
     * @throws Exception 例外。
     */
    public EswgCennectMonitorPanel() throws Exception {

        super();

        this.setLayout(new BorderLayout());

        // Fixed margins: 10 px at the top, 40 px at the bottom, 10 px on the left and the right;
        // the 0 in the other dimension lets BorderLayout stretch each strip along its edge.
        this.northPanel.setPreferredSize(new Dimension(0, 10));
        this.add(this.northPanel, BorderLayout.NORTH);
        this.southPanel.setPreferredSize(new Dimension(0, 40));
        this.add(this.southPanel, BorderLayout.SOUTH);
        this.westPanel.setPreferredSize(new Dimension(10, 0));
        this.add(this.westPanel, BorderLayout.WEST);
        this.eastPanel.setPreferredSize(new Dimension(10, 0));
        this.add(this.eastPanel, BorderLayout.EAST);
        // The centre panel takes all remaining space, and setComponent positions the label inside
        // it.
        this.add(this.centerPanel, BorderLayout.CENTER);

        // コンポーネント開始処理。
        this.setComponent();
    }

    // ======================================================================
    // method
    // ======================================================================

    // ========================================
    // protected

    // ----------------------------------------
    // 構成

    /**
     * コンポーネント開始処理。
     */
    protected void setComponent() {

        // The row height comes from the panel font, so the label's height follows the font size.
        int h = SwgUtil.getTextFieldHeight(this.getFont(), null);
        int rDiff = SwgUtil.getRowDiff(this.getFont());
        int cDiff = SwgUtil.getColDiff(this.getFont());

        int lx = 0;
        int lw = 80;
        int fx = lx + lw + cDiff;
        // The label's top is one field height down, which leaves an empty row above it in the
        // centre panel.
        int ly = h;

        // The label goes into centerPanel at (lx, ly), 300 wide and h high; with a field height of
        // 20 this is position (0, 20) and size 300 by 20.
        SwgUtil.setLocation(this.centerPanel, this.statusField, lx, ly, 300, h);

    }

    /**
     * イベントハンドラ。
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) {
    }

    /**
     * 終了。
     * 
     * @throws Exception 例外。
     */
    @Override
    public void close() throws Exception {

        // Disposes the frame stored by showAsFrame, which is the only way the window goes away,
        // because its close button is disabled.
        this.window.dispose();
    }

    /**
     * 表示。
     * 
     * @throws Exception 例外。
     */
    public void showAsFrame() throws Exception {

        SwgFrame frame = new SwgFrame();

        frame.getContentPane().add(this, BorderLayout.CENTER);

        frame.setResizable(false);
        // Clicking the title-bar close button does nothing, so the window stays up until close()
        // is called.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        String title = "サーバ接続";
        frame.setTitle(title);

        // Kept so that close() can dispose of this frame later.
        this.window = frame;

        // SwgUtil.setCenter is called with 320 and 140 before the frame becomes visible.
        SwgUtil.setCenter(frame, 320, 140);

        frame.setVisible(true);

    }

    // ----------------------------------------

    // ========================================
    // private
}
