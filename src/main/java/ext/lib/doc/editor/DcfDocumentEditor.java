/*
 * Builds a Swing editor window in which a JFrame holds this panel, and this panel's desktop pane
 * holds two internal frames: the editor control panel, and beside it the property panel taken from
 * that same control panel. A file combo added to the control panel's toolbar reads the chosen file
 * and passes its text to the control panel's setDefineScript, but only while fileComboIsEvent is
 * true. Closing the window only hides the frame. The constructor's order matters: the frame must
 * exist before this panel is added to it, and the combo and control panel must exist before
 * setControl wires them.
 */
package ext.lib.doc.editor;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

    /**
     *  レポートエディタ。<br>
    **/
public class DcfDocumentEditor extends SwgPanel {

    /** コントロールパネル */
    public DcfEditorControlPanel editorControlPanel;

    /** フレーム */
    public JFrame frame;

    /** デスクトップ */
    protected JDesktopPane desktopPane;

    /** 内部フレーム */
    protected JInternalFrame internalFrame1;

    /** 内部フレーム */
    protected JInternalFrame internalFrame2;

    /** ファイルコンボ */
    SwgComboBox2 fileCombo;

    /** ファイルコンボがイベントを発生させたか否か */
    boolean fileComboIsEvent;

    /** タイトル */
    String title= "レポートエディタ";

    /** ファイル名 */
    String fileName;

    /** 定義内容 */
    String script;

    /** コンストラクタ
    **/
    public DcfDocumentEditor() throws Exception {
        this.setLayout(new BorderLayout());
        // The next line dereferences frame, so setFrame must run first.
        this.setFrame();
        //
        this.frame.getContentPane().add(this);
        this.desktopPane= new JDesktopPane();
        this.add(this.desktopPane, BorderLayout.CENTER);
        //
        this.fileCombo= new SwgComboBox2();

        this.editorControlPanel= new DcfEditorControlPanel();
        // setControl uses both fileCombo and editorControlPanel, so each is created before this
        // call.
        this.setControl();
        //
        this.internalFrame1= new JInternalFrame(this.title, true, false, true, true);
        this.internalFrame1.setSize(780, 500);
        this.internalFrame1.getContentPane().add(this.editorControlPanel);
        this.desktopPane.add(this.internalFrame1, JLayeredPane.DEFAULT_LAYER);
        this.internalFrame1.setVisible(true);
        //
        this.internalFrame2= new JInternalFrame("property", true, false, true, true);
        this.internalFrame2.setSize(300, 500);
        // An x of 790 places the 300-pixel property frame just right of the 780-pixel editor
        // frame, with a 10-pixel gap.
        this.internalFrame2.setLocation(790, 0);
        this.internalFrame2.getContentPane().add(this.editorControlPanel.getPropertyPanel());
        // PALETTE_LAYER sits above DEFAULT_LAYER, so the property frame stays in front of the
        // editor frame.
        this.desktopPane.add(this.internalFrame2, JLayeredPane.PALETTE_LAYER);
        this.internalFrame2.setVisible(true);
    }
    protected void setControl () {
        this.editorControlPanel.getControlPanel().add(new JLabel("定義ファイル"), -1);
        //
        this.fileCombo.addItemListener(new ItemListener() {
            /** アイテム選択イベント。
            **/
            public void itemStateChanged (ItemEvent ev) {
                // ItemListener also fires when an item is deselected; only the newly selected item
                // is handled.
                if (ev.getStateChange() != ItemEvent.SELECTED) {
                        // 選択の変更でない場合は処理しない。
                    return;
                }
                // fileComboIsEvent starts false, as a boolean field does, and while it is false a
                // selection loads nothing.
                if (!DcfDocumentEditor.this.fileComboIsEvent) {
                        // イベントを発生させない時は処理しない。
                    return;
                }
                DcfDocumentEditor.this.fileName=
                        (String)DcfDocumentEditor.this.fileCombo.getSelectedItem();
                DcfDocumentEditor.this.loadScript(DcfDocumentEditor.this.fileName);
            }
        });
        //
        this.editorControlPanel.getControlPanel().add(this.fileCombo);
        //
        this.editorControlPanel.columnSelectButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ev) {
            }
        });
    }
    protected void setFrame ()
    {
        this.frame= new JFrame();
        this.frame.setTitle(this.title);
            //
        this.frame.addWindowListener(new WindowListener() {

                /** 終了イベント */
                public void windowClosing (WindowEvent ev) {
                    // JFrame's default close operation is HIDE_ON_CLOSE, and closeTransaction also
                    // only hides the window, so closing never disposes it or exits.
                    DcfDocumentEditor.this.closeTransaction();
                }
                public void windowActivated (WindowEvent ev) {}
                public void windowClosed (WindowEvent ev) {}
                public void windowDeactivated (WindowEvent ev) {}
                public void windowDeiconified (WindowEvent ev) {}
                public void windowIconified (WindowEvent ev) {}
                public void windowOpened (WindowEvent ev) {
                }
            }
        );
        SwgUtil.setCenter(this.frame, 0.0);
    }
    protected boolean loadScript (String fileName) {
        // The file name and title are set before reading, so the title shows the file even when
        // reading fails.
        this.fileName= fileName;
        this.frame.setTitle(this.title + ":" + fileName);
        try {
            this.script= BcFileUtil.readAsStringBuilder(new File(fileName)).toString();
            this.editorControlPanel.setDefineScript(this.script, null);
        } catch (Exception ex) {
            // Read and parse errors are logged and not rethrown, so the method returns true in
            // every case.
            BcLogUtil.error(ex);
        }
        return true;
    }
    /** 終了処理
    **/
    protected void closeTransaction () {
        // The window is hidden whatever the edited state is.
        this.editorControlPanel.isEdited();
        if (this.frame != null) {
            this.frame.setVisible(false);
        }
    }
}
