/*
 * Lays out a document editor panel with a paper-size toolbar on top, a scrollable main pane in the
 * center and a position field and status label at the bottom. It also holds a property panel that
 * is not placed here but returned for other containers. setDefineScript parses script text into a
 * DcfPage with DcfScriptParser, after first clearing the edited flag and resetting the main pane,
 * and then recomputes section locations. Choosing a paper size redraws the main pane and marks the
 * page edited, but only once a page is loaded. The main pane is constructed with a reference to
 * this panel.
 */
package ext.lib.doc.editor;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.lib.doc.script.DcfScriptParser;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nlc.lib.doc.DcfPage;

/**   ドキュメントエディタの制御パネル。<br>
**/
public class DcfEditorControlPanel extends SwgPanel implements ItemListener {
    /**
     * Fixed serialization id, since the Swing component is Serializable.
     */
    private static final long serialVersionUID = 8018631611583305959L;

    /** スクリプトパーサ */
    DcfScriptParser dcfScriptParser= new DcfScriptParser();

    /** 編集した場合にtrue、未編集でfalse。 */
    protected boolean isEdited;

    /** A4縦 */
    public static final String SIZE_A4T= "A4 縦";

    /** A4横 */
    public static final String SIZE_A4Y= "A4 横";

    /** コントロールパネル */
    SwgControlPanel controlPanel;

    /** 南パネル */
    JPanel southPanel;

    /** 主ペイン */
    DcfEditorMainPane mainPane;

    /** プロパティーパネル（表示属性やスタイルなど） */
    JPanel propertyPanel= new JPanel();

    /** ステータス欄 */
    JLabel statusJLabel= new JLabel();

    /** 位置 */
    SwgTextField pointField= new SwgTextField();

    /** 用紙サイズ */
    JComboBox paperSizeCombo;

    /** カラムブロック選択ボタン */
    public JButton columnSelectButton= new JButton("▼");

    /** ページ **/
    protected DcfPage dcfPage;


    /** コンストラクタ
     **/
    public DcfEditorControlPanel () throws Exception {
        this.controlPanel= new SwgControlPanel();
        //
        this.propertyPanel.setLayout(new GridLayout());
        //
        this.controlPanel.add(new JLabel("用紙サイズ"), -1);
        this.paperSizeCombo= new JComboBox();
         this.paperSizeCombo.addItem(DcfEditorControlPanel.SIZE_A4T);
         this.paperSizeCombo.addItem(DcfEditorControlPanel.SIZE_A4Y);
         // The panel is its own listener, so paper-size changes arrive at itemStateChanged.
         this.paperSizeCombo.addItemListener(this);
        this.controlPanel.add(this.paperSizeCombo);
        //
        this.southPanel= new JPanel();
        this.southPanel.setLayout(new GridLayout());
        this.pointField.setEditable(false);
        this.pointField.setBackground(Color.lightGray);
        this.southPanel.add(this.pointField);
        this.statusJLabel.setBackground(Color.lightGray);
        this.southPanel.add(this.statusJLabel);
        //
        this.mainPane= new DcfEditorMainPane(this);
        //
        this.setLayout(new BorderLayout());
        this.add(this.controlPanel, BorderLayout.NORTH);
        this.add(this.southPanel, BorderLayout.SOUTH);
        // The main pane is wrapped in a JScrollPane so a page larger than the visible area can be
        // scrolled.
        this.add(new JScrollPane(this.mainPane), BorderLayout.CENTER);
    }
    public void itemStateChanged (ItemEvent ev) {
        try {
            // Exceptions are logged here instead of being propagated to the Swing event thread.
            this.itemStateChanged2(ev);
        } catch (Exception ex) {
            BcLogUtil.error( ex);
        }
    }
    protected void itemStateChanged2 (ItemEvent ev) throws Exception
    {
        // Only events from the paper-size combo are handled; any other source falls through and
        // does nothing.
        if (ev.getSource() == this.paperSizeCombo) {
                // 用紙サイズ変更
            if (ev.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            // With no page loaded there is nothing to redraw, and the edited flag stays unchanged.
            if (this.dcfPage == null) {
                return;
            }
            String sizeName= (String)this.paperSizeCombo.getSelectedItem();
            this.mainPane.drawAllElement();
            this.mainPane.repaint();
            // A paper-size change counts as an edit.
            this.isEdited = true;
            return;
        }
    }
    /** 定義スクリプトを読み込んでページを設定する。
    **/
    public void setDefineScript (String script, BcMonitor monitor) throws Exception {
        if (monitor != null) {
            // The monitor is optional; when it is given, its lock is held for the whole load and
            // released in finally, even when parsing fails.
            monitor.lock();
        }
        try {
        // A null script is rejected before any state changes, so the current page is kept.
        if (script == null) {
            throw new Exception("script is null");
        }

        // The flag is reset and the main pane initialised before parsing; if toPage throws, the
        // pane is already reset while dcfPage still holds the previous page.
        setEdited(false);

        mainPane.initValue();

        dcfPage= dcfScriptParser.toPage(script);

        // Section locations are computed only after the new dcfPage is assigned.
        mainPane.calcSectionLocation();
        repaint();
        } finally {
        if (monitor != null) {
            monitor.unLock();
        }
        }
    }
    public void setPage (DcfPage dcfPage) {
        // Unlike setDefineScript, this only repaints: it neither recomputes section locations nor
        // changes the edited flag.
        this.dcfPage= dcfPage;
        this.mainPane.repaint();
    }

    public DcfPage getPage () {
        return this.dcfPage;
    }
    public DcfEditorMainPane getMainPane () {
        return this.mainPane;
    }
    public JPanel getPropertyPanel () {
        return this.propertyPanel;
    }
    public SwgControlPanel getControlPanel () {
        return this.controlPanel;
    }
    public void setEdited (boolean isEdited) {
        this.isEdited= isEdited;
    }
    public boolean isEdited () {
        return this.isEdited;
    }
}
