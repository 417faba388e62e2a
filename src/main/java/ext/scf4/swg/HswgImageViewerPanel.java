/*
 * Shows an image in a scroll pane under a menu bar, and can put itself in a frame of its own. The
 * constructor builds the north menu bar and the scrolling center, then registers the panel as its
 * own mouse listener, though every mouse callback here is empty. showAsFrame stores its frame in
 * window, and close disposes that window. The exit menu item, through actionPerformed2, and the
 * frame's close button both end in close, so showAsFrame has to run before either one.
 */
package ext.scf4.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuBar;
import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class HswgImageViewerPanel extends SwgBorderPanel
                                  implements MouseListener,MouseMotionListener
{
    private static final long serialVersionUID = -2414026217643928152L;

    //============================================================
    // Attribute
    //============================================================
    // File
    SwgMenuBar menuBar = new SwgMenuBar();
    SwgMenu fileMenu = new SwgMenu("\u30D5\u30A1\u30A4\u30EB(F)");
    SwgMenuItem exitMenuItem = new SwgMenuItem("\u7D42\u4e86");

    // View
    SwgMenu viewMenu = new SwgMenu("\u8868\u793A");
        SwgMenuItem fullScreenMenuItem = new SwgMenuItem("Full Screen");
        SwgMenu lookAndFeelMenu;

    // Help
    SwgMenu helpMenu = new SwgMenu("\u30D8\u30EB\u30D7(H)");
        /**
         * These icons load through AwtImageHelper during field initialization, so each new panel
         * loads them again.
         */
        SwgMenuItem aboutAppMenuItem = new SwgMenuItem(BcWords.getInstance().aboutThisSoftware,
                new ImageIcon(AwtImageHelper.getImage_icon("about_64x64.png")));
        SwgMenuItem jvmInfoMenuItem = new SwgMenuItem(BcWords.getInstance().javaRuntimeEnvironment,
                new ImageIcon(AwtImageHelper.getImage_icon("java_64x64_01.jpg")));

    /**
     * The viewport holds imagePanel, so an image larger than the visible area can be scrolled.
     */
    protected JScrollPane tableScrollPane = new JScrollPane();
    protected SwgImagePanel imagePanel = new SwgImagePanel();
    /**
     * Only showAsFrame sets this, and close disposes it.
     */
    protected Window window;

    //============================================================
    // Constructor
    //============================================================
    public HswgImageViewerPanel()
            throws Exception
    {
        // North
        northPanel.setLayout(new GridLayout(1,2));
        // The north panel was just given a grid of one row and two columns, so the menu bar added
        // next fills the first cell.
        createMenuBar();
        northPanel.add(menuBar);

        //
        tableScrollPane.getViewport().add(imagePanel);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(tableScrollPane,BorderLayout.CENTER);
        imagePanel.fitToImage = true;

        //
        this.addMouseListener(this);
        // Mouse events on the panel reach the empty handlers below, which a subclass can override.
        this.addMouseMotionListener(this);
    }
    /**
     * Create MenuBar
     * @throws Exception
     */
    protected void createMenuBar()
            throws Exception
    {
        // The grid cell sets the bar's width, so the width of 10 does little. The grid's preferred
        // row height follows the tallest child, so the 24-pixel height is the value that counts.
        menuBar.setPreferredSize(new Dimension(10,24));
        // File
        menuBar.add(fileMenu);
        // actionPerformed2 below picks out exit clicks by comparing the event source with
        // exitMenuItem by reference.
        exitMenuItem.addActionListener(actionListener);
        fileMenu.add(exitMenuItem);

    }

    //============================================================
    // Method
    //============================================================
    /**
     * Get ImagePanel
     * @return SwgImagePanel
     */
    public SwgImagePanel getImagePanel(){
        return imagePanel;
    }
    @Override
    protected void actionPerformed2(ActionEvent ev)
            throws Exception
    {
        // The superclass handles the event first. Only this exact item instance then leads to
        // close.
        super.actionPerformed2(ev);
        if(ev.getSource()==exitMenuItem) {
            this.close();
            return;
        }
    }

    //============================================================
    // Mouse
    //============================================================
    @Override
    public void mouseClicked(MouseEvent ev){}
    @Override
    public void mousePressed(MouseEvent ev){}
    @Override
    public void mouseReleased(MouseEvent ev){}
    @Override
    public void mouseEntered(MouseEvent ev){}
    @Override
    public void mouseExited(MouseEvent ev){}
    @Override
    public void mouseDragged(MouseEvent ev){}
    @Override
    public void mouseMoved(MouseEvent ev){}

    //============================================================
    // Show Panel
    //============================================================
    /**
     * このClassアンインストールする。
     */
    @Override
    public void close() throws Exception
    {
        // The superclass cleanup runs before the frame that showAsFrame created is disposed.
        super.close();
        window.dispose();
    }
    /**
     * 別FormでShowする
     */
    public void showAsFrame(Component ownerCompo) throws Exception
    {
        JFrame frame = new SwgFrame();
        this.window = frame;
        frame.getContentPane().add(this,BorderLayout.CENTER);
        // The default close is turned off, so a click on the title-bar close button goes through
        // windowClosing and close instead of hiding the frame.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev){
                try{
                    // windowClosing cannot throw checked exceptions, so failures are logged. If
                    // super.close throws, dispose is never reached and the frame stays open.
                    HswgImageViewerPanel.this.close();
                }catch(Exception ex){
                    BcLogUtil.error(ex);
                }
            }
         });

        frame.setTitle("Image Viewer");
        frame.setIconImage(AwtImageHelper.getWindowIconImage());
        SwgUtil.setCenter(frame,0.0);
        // The frame is shown only after its content, listener, title and icon are all in place.
        frame.setVisible(true);
    }
}
