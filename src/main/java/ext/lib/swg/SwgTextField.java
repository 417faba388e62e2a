/*
 * A JTextField subclass that adds a cut, copy, paste, delete, select-all and Unicode popup menu,
 * editable-state background colours, optional text antialiasing and IME handling through
 * SwgInputContextHelper. init wires the key, mouse, focus and input-method listeners and builds
 * the popup; each listener forwards to an overridable method (keyEvent, mouseEvent, focusEvent,
 * actionPerformed1/2), so subclasses change behaviour by overriding those methods. The popupFlag
 * and isLostFocus fields carry state from one event to the next: a popup trigger sets popupFlag so
 * the following focus gain does not select all, and a focus loss drops the next input-method text
 * event once. A static block also installs SwgFocusTraversalPolicy as the default focus policy for
 * the whole application.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * 入力制限付テキストフィールドクラス
 */
public class SwgTextField extends JTextField implements Serializable ,Cloneable
{
	// フィールド
    private static final long serialVersionUID = 4686324413296409735L;
    /**
     * Created in init and given every focus event, and setImeMode forwards to it, so it exists
     * only after init has run.
     */
    protected SwgInputContextHelper inputContextHelper;

//##### ローカル変数：外部参照用 #################################################
    protected Clipboard		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * Set on every focus loss and cleared by the first input-method text event that follows, which
     * that listener consumes.
     */
    protected boolean		isLostFocus;
    /**
     * While true, setEditable(true) is ignored, so the field stays read-only whatever callers ask.
     */
    protected boolean		neverEditable;
    /**
     * Read on focus gain; when false, the caret and selection are left as they were.
     */
    protected boolean		isSelectAllAtFocusGaind	= true;
    /**
     * Set when the popup menu opens and cleared on the next focus gain of an enabled, editable
     * field, so closing the menu does not select all text.
     */
    protected boolean		popupFlag;
    /**
     * Read on each paint call, so a change shows at the next repaint.
     */
    protected boolean		antialias;
    
//##### ローカル変数 ############################################################
    // ポップアップメニュー
    protected JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Built in init; actionPerformed2 compares the event source with these references to decide
     * which action to run.
     */
    protected SwgMenuItem cutMenu, copyMenu, pastMenu, deleteMenu, 
	    				  selectAllMenu, unicodeMenu;

//##### ローカル変数：ActionListener ############################################
    /** actionPerformed1() : 各コントロールからのアクションイベント割り振り先 */
    protected ActionListener actionListener = new ActionListener() { public void actionPerformed(ActionEvent ev) { actionPerformed1(ev); 	}};
	/** コントロールからのアクションイベント */
	protected void actionPerformed1(ActionEvent ev)
	{
		// Any exception from the handler, including a subclass override, is shown in an error
		// dialog titled with the BcWords exception text instead of being passed on to the event
		// thread.
		try   { actionPerformed2(ev); }
		catch (Exception ex) 
		{ JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE); }
	}
	/**  actionPerformed1()からの引数ev */ 
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
        // Cut, paste and delete change the text, so they run only when the field is editable; copy
        // and select all run in any state; replaceSelection(null) removes the selected text.
        if (ev.getSource() == cutMenu)	{ if (isEditable()) cut();	}	//カット
	    else if (ev.getSource() == copyMenu)  copy();					//コピー
        else if (ev.getSource() == pastMenu)	{ if (isEditable()) paste();	}	//貼り付け
        else if (ev.getSource() == deleteMenu)	{ if (isEditable()) replaceSelection(null);	}	//削除
        else if (ev.getSource() == selectAllMenu)  selectAll();				//全選択
		else if (ev.getSource() == unicodeMenu)								//Unicode表示
		{
	        // Opens a read-only dialog that lists BcStringUtil.toCharCode's rendering of the
	        // current text; the field itself is not changed.
	        SwgTextArea textArea = new SwgTextArea();
			textArea.setEditable(false);
			StringBuilder sb = BcStringUtil.toCharCode(getText());
			textArea.setText(sb.toString());
			JOptionPane.showMessageDialog(this, textArea, "Unicode", JOptionPane.INFORMATION_MESSAGE);
		}
	}

//##### コンストラクタ ##########################################################
	/** AWTテキストフィールドクラスコンストラクタ */
	public SwgTextField() throws Exception
	{
	    // Instance field initializers run after super() and before init, so the listeners and
	    // popupMenu that init registers already exist.
	    super(); init();
	}
	/** 
	 * AWTテキストフィールドクラスコンストラクタ
	 * @param text				編集欄に表示する文字列
	 */
	public SwgTextField(String text) throws Exception
	{
	    // The text is set after init, so it goes through the setText override, which turns empty
	    // input into "".
	    super(); init(); setText(text);
	}

//##### 初期化 ###################################################################
	/** 各種コントロールの値・変数値初期化 */
	protected void init() throws Exception
	{
		// Listeners are added before the menus are built; a subclass init must call super.init
		// first so that popupMenu already holds these items when it appends its own.
		inputContextHelper = new SwgInputContextHelper(this);

        //リスナー登録
		addKeyListener(keyListener);				//キーイベント
		addMouseListener(mouseListener);			//マウスイベント
		addFocusListener(focusListener);			//フォーカスイベント
		addInputMethodListener(inputMethodListener);
		 
        //コントロールの設定
	    cutMenu		 = new SwgMenuItem(BcWords.getInstance().cut,		new ImageIcon(AwtImageHelper.getImage_icon("cut_64x64.png")));
	    cutMenu.addActionListener(actionListener);
        popupMenu.add(cutMenu);
	    copyMenu	 = new SwgMenuItem(BcWords.getInstance().copy,		new ImageIcon(AwtImageHelper.getImage_icon("copy_64x64.png")));
	    copyMenu.addActionListener(actionListener);
        popupMenu.add(copyMenu);
	    pastMenu	 = new SwgMenuItem(BcWords.getInstance().past,		new ImageIcon(AwtImageHelper.getImage_icon("paste_64x64.png")));
	    pastMenu.addActionListener(actionListener);
        popupMenu.add(pastMenu);
	    deleteMenu	 = new SwgMenuItem(BcWords.getInstance().delete,	new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png")));
	    deleteMenu.addActionListener(actionListener);
        popupMenu.add(deleteMenu);
        // Separators split the popup into editing actions, select all, and the Unicode view.
        popupMenu.addSeparator();
        selectAllMenu = new SwgMenuItem(BcWords.getInstance().selectAll);
        selectAllMenu.addActionListener(actionListener);
        popupMenu.add(selectAllMenu);
        popupMenu.addSeparator();
        unicodeMenu = new SwgMenuItem("Unicode表示");
        unicodeMenu.addActionListener(actionListener);
        popupMenu.add(unicodeMenu);
	}

//##### ローカル変数：KeyListener ############################################################
    /** keyEvent() : 各コントロールからのキーイベント割り振り先 */
    protected KeyListener keyListener = new KeyAdapter() {
        // All three key callbacks go to keyEvent, which acts only on KEY_PRESSED and ignores the
        // release and typed events.
        public void keyPressed(KeyEvent ev)	{ keyEvent(ev); }//押された時にシステムにより連続的に呼ばれる
		public void keyReleased(KeyEvent ev){ keyEvent(ev); }
		public void keyTyped(KeyEvent ev)	{ keyEvent(ev); }
	};
	/** コントロールからのキーイベント */
	protected void keyEvent(KeyEvent ev)
	{
	    switch (ev.getID())
	    {
	    	//##### KEY_PRESSED #################################################
			case KeyEvent.KEY_PRESSED:             //keyReleasedEvent未使用
			{
				// VK_COPY, VK_CUT and VK_PASTE are dedicated clipboard keys; Ctrl-key shortcuts
				// are left to the text component's own key bindings.
				switch (ev.getKeyCode())
				{
					// Enter moves focus to the next component as the focus traversal policy orders
					// it, instead of firing the field's action.
					case KeyEvent.VK_ENTER:		transferFocus();			break;//Enter
					case KeyEvent.VK_COPY:	copy();				break;//コピー
					case KeyEvent.VK_CUT:	if (isEditable())	cut();			break;//カット
					case KeyEvent.VK_PASTE:	if (isEditable())	paste();		break;//ペースト
					// Delete is consumed only when a selection exists, so the default delete does
					// not then remove another character; without a selection the default
					// one-character delete runs.
					case KeyEvent.VK_DELETE:	if (isEditable() && getSelectionStart() != getSelectionEnd()) { replaceSelection(null); ev.consume(); }	break;//Delete(削除)
				}
				break;
			}
	    }
	}

    /** FocusListener : Swingテキストフィールドクラスへフォーカスイベントを登録 */
    protected FocusListener focusListener = new FocusAdapter() {
        // Gain and loss both go to focusEvent, which subclasses override to add their own focus
        // handling.
        public void focusGained(FocusEvent ev)	{ focusEvent(ev); }//フォーカス取得時
        public void focusLost(FocusEvent ev)	{ focusEvent(ev); }//フォーカス失時
	};
    /** InputMethodListener : テキストフィールドクラスへ入力メソッドイベントを登録 */
    protected InputMethodListener inputMethodListener = new InputMethodListener() 
    {
        public void caretPositionChanged(InputMethodEvent event) {}   
        public void inputMethodTextChanged(InputMethodEvent ev)
        {
            // Only the first text-changed event after a focus loss is consumed; later events pass
            // through because the flag is cleared here.
            if (isLostFocus) 
            {
            	//フォーカス失直後に発生した入力メソッドイベントは1回だけ破棄する
            	ev.consume(); isLostFocus = false;
            }
        }
    };
    /** 
     * デフォルトのフォーカストラバーサルポリシーをSwgFocusTraversalPolicyにする登録処理
     */
	static 
	{
		// Runs once when the class is loaded and changes the default focus traversal policy of the
		// current KeyboardFocusManager, so it affects every container that uses the default.
		KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		FocusTraversalPolicy focusTraversalPolicy = keyboardFocusManager.getDefaultFocusTraversalPolicy();
		// isAssignableFrom also accepts subclasses of SwgFocusTraversalPolicy, so a policy of that
		// family that is already installed is kept.
		if (! SwgFocusTraversalPolicy.class.isAssignableFrom(focusTraversalPolicy.getClass()))//登録済みなら何もしない
		{
			SwgFocusTraversalPolicy lbFocusTraversalPolicy = new SwgFocusTraversalPolicy();
			keyboardFocusManager.setDefaultFocusTraversalPolicy(lbFocusTraversalPolicy);
		}
	}
	/** TextFiledクラスからのフォーカスイベント */
	protected void focusEvent(FocusEvent ev)
	{
	    switch (ev.getID())
	    {
			case FocusEvent.FOCUS_GAINED:
			{
		        // Selecting all on focus gain happens only for enabled, editable fields; read-only
		        // fields keep their caret position.
		        if (isEnabled() && isEditable())
		        {
					// When the popup menu closes and focus returns, popupFlag is still true, so
					// the user's selection is kept.
					if (isSelectAllAtFocusGaind&& (! popupFlag)) selectAll();//ポップアップ右クリックでは全選択しない
                    popupFlag = false;
		        }
                // The IME helper sees both gain and loss after this class's own handling.
                inputContextHelper.focusEvent(ev);
		        break;
			}
			case FocusEvent.FOCUS_LOST:
			{
		        // With no break, this is the last case, so control just leaves the switch after
		        // the helper call.
		        isLostFocus = true;
		        inputContextHelper.focusEvent(ev);
			}
	    }
	}

    /** MouseListener */
    protected MouseListener mouseListener = new MouseAdapter() {
		// Press, release, click and exit all go to mouseEvent, because the event that counts as a
		// popup trigger differs between platforms.
		public void mouseClicked(MouseEvent ev)		{ mouseEvent(ev); } //クリック動作（押されて離された）
		public void mousePressed(MouseEvent ev)		{ mouseEvent(ev); }
		public void mouseReleased(MouseEvent ev)	{ mouseEvent(ev); }
		public void mouseExited(MouseEvent ev)		{ mouseEvent(ev); }
	};
	/** コントロールからのマウスイベント */
	protected void mouseEvent(MouseEvent ev)
	{
		// Menu item states are refreshed before the menu is shown, so they reflect the selection
		// and clipboard at that moment; popupFlag is set before show, which may move focus.
		if ((ev.isPopupTrigger()))
		{
			setPopupMenuAttribute();
            popupFlag = true;
			popupMenu.show(this, ev.getX(), ev.getY());	
			return;
		}

	    // Every branch is empty; they are hooks that overriding code can fill in.
	    switch (ev.getID())
	    {
			case MouseEvent.MOUSE_CLICKED:
			{
				break;
			}
			case MouseEvent.MOUSE_ENTERED:
			{
				break;
			}
			case MouseEvent.MOUSE_EXITED:
			{
				break;
			}
			case MouseEvent.MOUSE_PRESSED:
			{
		        break;
			}
			case MouseEvent.MOUSE_RELEASED:
			{
				break;
			}
	    }
	}
	/** ポップアップメニューの各項目の使用可能フラグ設定 */
	protected void setPopupMenuAttribute()
	{
		// Clipboard text that is missing, not a string, or fails to read leaves clipText null,
		// which disables Paste instead of raising an error.
		Transferable transferable = getClipboard().getContents(this);
		String clipText = null;
		try
		{
            if (transferable != null) clipText = (String) transferable.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception ex) { }
        // Selection length is end minus start; for example a selection from 2 to 5 gives 3, which
        // enables Cut, Copy and Delete, while an empty selection gives 0 and disables them.
        cutMenu.setEnabled(isEnabled() && isEditable() && ((getSelectionEnd() - getSelectionStart()) > 0));
        copyMenu.setEnabled((getSelectionEnd() - getSelectionStart()) > 0);
        selectAllMenu.setEnabled(getText().length() > 0);
        pastMenu.setEnabled(isEnabled() && isEditable() && (clipText != null));
	    deleteMenu.setEnabled(isEnabled() && isEditable() && ((getSelectionEnd() - getSelectionStart()) > 0));
	}

//##### 主要getter/setter #######################################################
	/** 編集可能変更時、常に読み取り専用に変更しテキストフィールドの背景色を変えないフラグを返す */
    public boolean getNeverEditable() { return neverEditable; }
    /** クリップボードを返す */
    public Clipboard getClipboard()
    {
		// Falls back to the system clipboard when the field has been set to null, so callers
		// always get a clipboard back.
		if (clipboard == null) clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    	return clipboard;
    }

	/** 最上位のバインド変数の親クラスからのメソッドをオーバはロード
     * 編集可を変更し、テキストフィールドの背景色を変える
	 * @param b				編集可の場合は<i>true</i>
	 */
	public void setEditable(boolean b)
	{
		// With neverEditable set, a request to make the field editable is dropped before the
		// superclass or the background change.
		if (neverEditable && b) return;
		super.setEditable(b);
		// The background follows the editable state using colours from SwgLafManager, so every
		// call to setEditable also repaints the field's background.
		if (b)	setBackground(SwgLafManager.getInstance().textField_EditablBg);
        else    setBackground(SwgLafManager.getInstance().textField_NotEditablBg);
	}
	/**
     * 編集可能変更時、常に読み取り専用に変更しテキストフィールドの背景色を変えないフラグを指定する
	 * @param neverEditable	編集可能変更時、常に読み取り専用に変更しテキストフィールドの背景色を変えないなら<i>true</i>
	 */
    public void setNeverEditable(boolean neverEditable)
    {
    	this.neverEditable = neverEditable;
    	// Turning the flag on also makes the field read-only straight away; turning it off does
    	// not make it editable again.
    	if (neverEditable) setEditable(false);
    }
    /**
     * Swingテキストフィールドで使用するIMEのモードを指定する
     * @param imeMode 		使用するIMEのタイプ
     */
	public void setImeMode(int imeMode)
    {
        // Goes through inputContextHelper, so it must not be called before init has created it.
        inputContextHelper.setImeMode(imeMode);
    }
	/**
     * フォーカス取得時の文字列の選択状態
	 * @param isSelectAllAtFocusGaind			フォーカス取得時に内容の文字列を全選択状態する場合は<i>true</i>
	 */
    public void setSelectAllAtFocusGaindValid(boolean isSelectAllAtFocusGaind) 
    { this.isSelectAllAtFocusGaind = isSelectAllAtFocusGaind; }
	/** 最上位のバインド変数の親クラスからのメソッドをオーバロード */
	public void setText(String text)
	{
		// Text that BcStringUtil.isEmpty reports as empty is stored as "", so the superclass never
		// receives it.
		if (BcStringUtil.isEmpty(text)) super.setText("");
		else							super.setText(text);
	}
	/** 文字列を返す。文字列無い場合は<i>null</i> */
	public String getTextNull()
	{
		String str = getText();
		// The reverse of setText: empty text comes back as null, not as "".
		if (!BcStringUtil.isEmpty(str)) return str;
		return null;
	}

	/** フォントのアンチエイリアス状態を返す */
	public boolean getAntialias() { return antialias; }
	/** フォントのアンチエイリアス状態を指定する 
	 * @param flag							アンチエイリアス効果を実装するなら<i>true</i>
	 */
	public void setAntialias(boolean flag) { antialias = flag; }

//##### 描画・複製 ##############################################################
	/** 親クラスからのメソッドをオーバロード */
	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (antialias)
		{
			// Only these two hints are set while the superclass paints; all the previous hints are
			// saved first and put back afterwards, so later drawing with the same Graphics is not
			// affected.
			Map<Object,Object> newHint = new HashMap<Object,Object>();
			newHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			newHint.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			RenderingHints oldHint = g2.getRenderingHints();
			g2.setRenderingHints(newHint);
			super.paint(g2);
			g2.setRenderingHints(oldHint);
		}
		else 
		{
			super.paint(g2);
		}
	}
	/**
	 * 親クラスからのメソッドをオーバロード
	 * @return	複製したインスタンス
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so the copy shares the listeners, popupMenu, menu
		// items and inputContextHelper objects, which still refer to the original field.
		SwgTextField obj = (SwgTextField)super.clone();//Object.clone()によるインスタンス作成
		return obj;
	}
}
