/*
 * A multi-line Swing text area that adds keyboard shortcuts, focus handling and a right-click edit
 * menu on top of JTextArea. The constructors call init, which registers the key, mouse and focus
 * listeners and builds the popup menu; those listeners forward to keyEvent, mouseEvent and
 * focusEvent. When the popup is about to show, setPopupMenuAttribute enables or disables each item
 * from the current selection, editability and system clipboard. Menu clicks go through
 * actionPerformed1, which reports any failure in an error dialog. The focus-lost flag is shared
 * between focusEvent and the input-method listener.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * テキストエリアクラス
 * @serial
 */
public class SwgTextArea extends JTextArea implements Serializable {
    private static final long serialVersionUID = -2498788462483431348L;
    protected SwgInputContextHelper inputContextHelper;
    /**
     * Read only when the popup is prepared, to decide whether the paste item is enabled.
     */
    protected Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * Set on every focus loss and cleared by the input-method listener after it has swallowed one
     * text-change event.
     */
    protected boolean isLostFocus;
    //----PopupMenu
    protected JPopupMenu popupMenu = new JPopupMenu();
    protected SwgMenuItem cutMenu, copyMenu, pastMenu, deleteMenu, selectAllMenu, unicodeMenu;

    /**
     * When true, gaining focus selects the whole text so the next typing replaces it; changed
     * through setSelectAllAtFocusGaindValid.
     */
    protected boolean isSelectAllAtFocusGaind = true;


    /**
     * Every menu item shares this one listener, and actionPerformed2 tells them apart by event
     * source.
     */
    protected ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            actionPerformed1(ev);
        }
    };

    /**
     * Pressed, released and typed events all reach keyEvent, which acts only on KEY_PRESSED.
     */
    protected KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent ev) {
            keyEvent(ev);
        }

        public void keyReleased(KeyEvent ev) {
            keyEvent(ev);
        }

        public void keyTyped(KeyEvent ev) {
            keyEvent(ev);
        }
    };

    /**
     * Popup triggers are reported on pressed or on released depending on the platform, so both
     * events are forwarded to mouseEvent.
     */
    protected MouseListener mouseListener = new MouseAdapter() {
        public void mouseExited(MouseEvent ev) {
            mouseEvent(ev);
        }

        public void mousePressed(MouseEvent ev) {
            mouseEvent(ev);
        }

        public void mouseReleased(MouseEvent ev) {
            mouseEvent(ev);
        }

        public void mouseClicked(MouseEvent ev) {
            mouseEvent(ev);
        }
    };

    protected FocusListener focusListener = new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent ev) {
            focusEvent(ev);
        }

        @Override
        public void focusLost(FocusEvent ev) {
            focusEvent(ev);
        }
    };

    /**
     * Drops the first input-method text change that arrives after focus was lost, then resets the
     * flag so later changes pass through.
     */
    protected InputMethodListener inputMethodListener = new InputMethodListener() {
        @Override
        public void inputMethodTextChanged(InputMethodEvent ev) {
            if (isLostFocus) {
                ev.consume();
                isLostFocus = false;
            }
        }

        @Override
        public void caretPositionChanged(InputMethodEvent event) {
        }
    };


    static {
        //--- Focus Traversal設定
        KeyboardFocusManager keyboardFocusManager //
                = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        // Runs once when the class is loaded and replaces the application-wide default traversal
        // policy, unless it is already a SwgFocusTraversalPolicy or a subclass of it.
        FocusTraversalPolicy focusTraversalPolicy //
                = keyboardFocusManager.getDefaultFocusTraversalPolicy();

        if (!SwgFocusTraversalPolicy.class.isAssignableFrom(focusTraversalPolicy.getClass())) {
            SwgFocusTraversalPolicy lbFocusTraversalPolicy = new SwgFocusTraversalPolicy();
            keyboardFocusManager.setDefaultFocusTraversalPolicy(lbFocusTraversalPolicy);
        }
    }

    /**
     * コンストラクタです。
     *
     * @throws Exception
     */
    public SwgTextArea() throws Exception {
        super();

        // init runs before setText so that the listeners and popup exist before any text is set.
        init();
    }

    /**
     * コンストラクタです。
     *
     * @param str
     * @throws Exception
     */
    public SwgTextArea(String str) throws Exception {
        super();

        init();
        this.setText(str);
    }

    /**
     * 初期化します。
     * @throws Exception
     */
    protected void init() throws Exception {

        // The helper is given each focus event from focusEvent.
        inputContextHelper = new SwgInputContextHelper(this);

        this.addKeyListener(keyListener);
        this.addMouseListener(mouseListener);
        this.addFocusListener(focusListener);

        //----PopupMenuを追加
        cutMenu = new SwgMenuItem(BcWords.getInstance().cut, new ImageIcon(AwtImageHelper.getImage_icon("cut_64x64.png")));
        cutMenu.addActionListener(actionListener);
        popupMenu.add(cutMenu);
        copyMenu = new SwgMenuItem(BcWords.getInstance().copy, new ImageIcon(AwtImageHelper.getImage_icon("copy_64x64.png")));
        copyMenu.addActionListener(actionListener);
        popupMenu.add(copyMenu);
        pastMenu = new SwgMenuItem(BcWords.getInstance().past, new ImageIcon(AwtImageHelper.getImage_icon("paste_64x64.png")));
        pastMenu.addActionListener(actionListener);
        popupMenu.add(pastMenu);
        deleteMenu = new SwgMenuItem(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png")));
        deleteMenu.addActionListener(actionListener);
        popupMenu.add(deleteMenu);
        // Separators split the menu into three groups: cut, copy, paste and delete; select all;
        // Unicode display.
        popupMenu.addSeparator();
        selectAllMenu = new SwgMenuItem(BcWords.getInstance().selectAll);
        selectAllMenu.addActionListener(actionListener);
        popupMenu.add(selectAllMenu);
        popupMenu.addSeparator();
        // This item is never disabled by setPopupMenuAttribute, so it is available even when the
        // text is empty.
        unicodeMenu = new SwgMenuItem("Unicode表示");
        unicodeMenu.addActionListener(actionListener);
        popupMenu.add(unicodeMenu);
    }

    /**
     * Tracks editability with the background, taking the editable and read-only colours from the
     * look-and-feel manager.
     */
    @Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        if (isEditable) {
            setBackground(SwgLafManager.getInstance().textField_EditablBg);
        } else {
            setBackground(SwgLafManager.getInstance().textField_NotEditablBg);
        }
    }

    /**
     * Input that BcStringUtil.isEmpty reports as empty is stored as an empty string.
     */
    @Override
    public void setText(String str) {
        if (BcStringUtil.isEmpty(str)) {
            super.setText("");
        } else {
            super.setText(str);
        }
    }

    /**
     * Catches any exception from a menu action and shows its message in an error dialog instead of
     * passing it on.
     */
    protected void actionPerformed1(ActionEvent ev) {
        try {
            actionPerformed2(ev);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(//
                    this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE//
            );
        }
    }

    protected void actionPerformed2(ActionEvent ev) throws Exception {
        if (ev.getSource() == cutMenu) {
            // Cut, paste and delete check editability again here, so an item that was enabled when
            // the menu opened cannot change a text area that has since become read-only.
            if (isEditable()) {
                cut();
            }
        } else if (ev.getSource() == copyMenu) {
            copy();
        } else if (ev.getSource() == pastMenu) {
            if (isEditable()) {
                paste();
            }
        } else if (ev.getSource() == deleteMenu) {
            if (isEditable()) {
                // A null replacement removes the selected text and inserts nothing.
                replaceSelection(null);
            }
        } else if (ev.getSource() == selectAllMenu) {
            super.selectAll();
        } else if (ev.getSource() == unicodeMenu) {
            StringBuilder sb = BcStringUtil.toCharCode(getText());
            JOptionPane.showMessageDialog(//
                    this, sb.toString(), "Unicode" , JOptionPane.INFORMATION_MESSAGE//
            );
        }
    }

    protected void keyEvent(KeyEvent ev) {
        switch (ev.getID()) {
            case KeyEvent.KEY_PRESSED:
                switch (ev.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // Enter moves focus to the next component under the installed traversal
                        // policy.
                        this.transferFocus();
                        break;
                    case KeyEvent.VK_DELETE:
                        // Delete is handled here only when there is a selection, for example 2..6;
                        // the event is then consumed so the default handler does not delete a
                        // further character.
                        if (isEditable() && getSelectionStart() != getSelectionEnd()) {
                            super.replaceSelection(null);
                            ev.consume();
                        }
                        break;
                    case KeyEvent.VK_COPY:
                        copy();
                        break;
                    case KeyEvent.VK_PASTE:
                        if (isEditable()) {
                            paste();
                        }
                        break;
                    case KeyEvent.VK_CUT:
                        if (isEditable()) {
                            cut();
                        }
                        break;
                }
                break;
        }
    }

    protected void mouseEvent(MouseEvent ev) {
        // A popup trigger refreshes the item states first, then shows the menu at the click point
        // and skips the switch below.
        if (ev.isPopupTrigger()) {
            setPopupMenuAttribute();
            popupMenu.show(this, ev.getX(), ev.getY());
            return;
        }

        switch (ev.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                break;

            case MouseEvent.MOUSE_PRESSED:
                break;
            case MouseEvent.MOUSE_RELEASED:
                break;
        }
    }

    protected void focusEvent(FocusEvent ev) {
        switch (ev.getID()) {
            case FocusEvent.FOCUS_GAINED:
                // Whole-text selection happens only in an enabled, editable area with the flag on;
                // the helper is notified in every case.
                if (this.isEnabled() && this.isEditable()) {
                    if (isSelectAllAtFocusGaind) {
                        selectAll();
                    }
                }
                inputContextHelper.focusEvent(ev);
                break;

            case FocusEvent.FOCUS_LOST:
                // Arms the input-method listener to drop the next text change.
                isLostFocus = true;
                inputContextHelper.focusEvent(ev);
                break;
        }
    }

    /**
     * Public so callers can refresh the item states themselves; mouseEvent calls it right before
     * showing the popup.
     */
    public void setPopupMenuAttribute() {
        Transferable transferable = clipboard.getContents(this);
        String clipText = null;

        if (transferable != null) {
            try {
                // Only string clipboard contents count; an empty clipboard or a failed conversion
                // leaves clipText null, which disables paste.
                clipText = (String) transferable.getTransferData(DataFlavor.stringFlavor);
            } catch (Exception x) {
            }
        }

        // A selection from 3 to 7 gives 7 - 3 = 4 > 0, so cut is enabled if the area is also
        // enabled and editable; an empty selection gives 0.
        cutMenu.setEnabled(isEnabled() && isEditable() && this.getSelectionEnd() - this.getSelectionStart() > 0);
        copyMenu.setEnabled(this.getSelectionEnd() - this.getSelectionStart() > 0);
        selectAllMenu.setEnabled(this.getText().length() > 0);
        pastMenu.setEnabled(isEnabled() && isEditable() && clipText != null);
        deleteMenu.setEnabled(isEnabled() && isEditable() && this.getSelectionEnd() - this.getSelectionStart() > 0);
    }

    protected void setSelectAllAtFocusGaindValid(boolean isSelectAllAtFocusGaind) {
        this.isSelectAllAtFocusGaind = isSelectAllAtFocusGaind;
    }
}
