/*
 * A Swing panel base that shows a subclass-built panel in the main frame and moves the frame into
 * the system tray when it is minimized. On the first call, open builds the frame with
 * createMainFrame, then setComponent adds the base panel and creates the tray icon with show and
 * exit menu items; later calls only show the existing frame and bring it forward. The frame's
 * window listener passes opened, closing and iconified events to the overridable handlers here.
 * Iconifying adds the tray icon and hides the frame, a tray action or the show item reverses that,
 * and both the exit item and the close button ask for confirmation before exiting.
 */
package ext.scf6.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.SwgxDesktopBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <p>
 * タスクトレイに格納できるデスクトップ画面の基底クラス
 * </p>
 */
public abstract class JswgAbstractDesktopPanel extends SwgBorderPanel {
    private static final long serialVersionUID = 6783894068142516513L;

    /**
     * Created in setTrayIcon; it is added to the system tray only while the frame is hidden and is
     * removed again when the frame is restored.
     */
    protected TrayIcon trayIcon;

    protected PopupMenu popupMenu;

    protected MenuItem showMenuItem;

    protected MenuItem exitMenuItem;

    /**
     * Stays null until open first runs, so open uses it to choose between building the frame and
     * reusing it.
     */
    protected JFrame frame;

    protected JswgAbstractDesktopPanel() {

    }

    /**
     * <p>
     * メインフレームを取得します。
     * </p>
     *
     * @return メインフレーム
     */
    public JFrame getMainFrame() {
        return this.frame;
    }

    /**
     * <p>
     * 基本パネルを配置し、トレイを準備する
     * </p>
     *
     * @throws Exception
     */
    public void setComponent() throws Exception {
        setBorderSize(0, 0, 0, 0);
        Component component = createBasePanel();
        this.add(component, BorderLayout.CENTER);

        setTrayIcon();

    }

    /**
     * <p>
     * トレイを準備する
     * </p>
     *
     * @throws Exception
     */
    protected void setTrayIcon() throws Exception {
        this.trayIcon = new TrayIcon(AwtImageHelper.getWindowIconImage());
        this.trayIcon.setImageAutoSize(true);
        this.trayIcon.setToolTip(getTitle());
        // One listener serves the icon and both menu items, so actionPerformed2 tells them apart
        // by event source.
        this.trayIcon.addActionListener(this.actionListener);

        this.popupMenu = new PopupMenu();
        this.trayIcon.setPopupMenu(this.popupMenu);

        this.showMenuItem = new MenuItem(BcWords.getInstance().display);
        this.showMenuItem.addActionListener(this.actionListener);
        this.popupMenu.add(this.showMenuItem);

        this.exitMenuItem = new MenuItem(BcWords.getInstance().end);
        this.exitMenuItem.addActionListener(this.actionListener);
        this.popupMenu.add(this.exitMenuItem);
    }

    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        if (ev.getSource() == this.trayIcon || ev.getSource() == this.showMenuItem) {
            // Removing the icon first means the tray icon and the frame are not both visible;
            // NORMAL then clears the iconified state so the frame does not reappear minimized.
            SystemTray.getSystemTray().remove(this.trayIcon);
            this.frame.setVisible(true);
            this.frame.setExtendedState(JFrame.NORMAL);
            this.frame.toFront();
            return;
        }

        if (ev.getSource() == this.exitMenuItem) {
            confirmExit();
            return;
        }

    }

    /**
     * <p>
     * 終了確認し、終了する
     * </p>
     *
     */
    public void confirmExit() {
        String msg = AfbApplication.getInstance().getApplicationContext().appName + "を終了しますか？";
        // Only YES exits; NO or dismissing the dialog leaves the application running.
        if (JOptionPane.showConfirmDialog(JswgAbstractDesktopPanel.this, msg, BcWords.getInstance().confirm,
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            AfbApplication.getInstance().exit();
        }
    }

    /**
     * <p>
     * メインフレームを作成する
     * </p>
     *
     * @throws Exception
     */
    public JFrame createMainFrame() throws Exception {
        // The frame comes from the SwgxDesktopBase instance rather than being constructed here,
        // and this panel fills the center of its content pane.
        JFrame frame = SwgxDesktopBase.getInstance().getMainFrame();
        frame.getContentPane().add(this, BorderLayout.CENTER);
        // The close button does nothing by itself, so windowClosing routes it to confirmExit and
        // the frame stays open when the user declines.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        frame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent ev) {
                JswgAbstractDesktopPanel.this.windowOpened(ev);
            }

            @Override
            public void windowClosing(WindowEvent ev) {
                JswgAbstractDesktopPanel.this.windowClosing(ev);
            }

            @Override
            public void windowIconified(WindowEvent ev) {
                JswgAbstractDesktopPanel.this.windowIconified(ev);
            }

        });

        frame.setTitle(getTitle());
        frame.setIconImage(AwtImageHelper.getWindowIconImage());
        SwgUtil.setCenter(frame, 1.0);

        return frame;
    }

    /**
     * <p>
     * 画面を開く。既に開いている場合は前面に表示する。
     * </p>
     *
     * @throws Exception
     */
    public void open(BcMonitor monitor) throws Exception {
        monitor.lock();
        if (this.frame != null) {
            if (!this.frame.isVisible()) {
                this.frame.setVisible(true);
            }
            this.frame.toFront();
            return;
        }

        // The frame is assigned before setComponent and shown only afterwards, so the tray icon
        // already exists when the first iconify event arrives.
        this.frame = createMainFrame();
        setComponent();
        this.frame.setVisible(true);

    }

    /**
     * <p>
     * ウィンドウが開かれたときの処理
     * </p>
     *
     * @param ev
     */
    public void windowOpened(WindowEvent ev) {
        FxPlatform.runLater(new Runnable() {

            @Override
            public void run() {
            }

        });
    }

    /**
     * <p>
     * ウィンドウが閉じるときの処理
     * </p>
     *
     * @param ev
     */
    public void windowClosing(WindowEvent ev) {
        confirmExit();
    }

    /**
     * <p>
     * 最小化時にウィンドウを隠し、トレイに格納する
     * </p>
     *
     * @param ev
     */
    public void windowIconified(WindowEvent ev) {
        try {
            // If adding to the tray throws, the error is logged and the hide is skipped, so the
            // frame never disappears without a tray icon to restore it.
            SystemTray.getSystemTray().add(this.trayIcon);
            this.frame.setVisible(false);

        } catch (Exception e) {
            BcLogUtil.error(e);
        }

    }

    /**
     * <p>
     * ウィンドウのタイトルを取得する
     * </p>
     *
     * @return ウインドウのタイトル
     * @throws Exception
     */
    public String getTitle() throws Exception {
        AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
        // For an appName A and a version V the title is "A V"; it is used for both the frame title
        // and the tray tooltip.
        String title = applicationContext.appName + " " + applicationContext.version;
        return title;
    }

    /**
     * <p>
     * 画面の基本パネルを作成する
     * </p>
     *
     * @throws Exception
     */
    public abstract Component createBasePanel() throws Exception;

}
