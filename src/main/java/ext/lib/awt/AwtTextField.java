/*
 * Extends the AWT TextField with a background that tracks editability, Enter-key focus moves to
 * the next editable, enabled sibling TextField, and a right-click popup menu. Both constructors
 * call init, which takes a snapshot of the system clipboard, builds the popup and registers key
 * and mouse listeners. The listeners forward to keyPressedEvent and mouseEvent, and mouseEvent
 * refreshes the items' enabled states through popupMenu() before showing the menu.
 */
package ext.lib.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class AwtTextField extends TextField {

	private static final long serialVersionUID = -625304416128928234L;

	public AwtTextField() {
		init();
	}

	public AwtTextField(String str) {
		super(str);
		init();
	}

	/**
	 * Field initializers have already run, so clipboard, popupMenu and the menu items exist here.
	 * The clipboard contents are read only here and are reused by every later popupMenu() call.
	 */
	protected void init() {
		content = clipboard.getContents(this);

		super.setBackground(Color.white);
		setPopupMenu();

		super.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				keyPressedEvent(ev);
			}
		});
		super.addMouseListener(new MouseAdapter() {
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
		});
	}

	@Override
	public void setEditable(boolean bool) {
		// White when editable, light gray when read-only.
		super.setBackground(bool ? Color.white : Color.lightGray);
		super.setEditable(bool);
	}

	void keyPressedEvent(KeyEvent ev) {

		switch (ev.getKeyCode()) {

			// Key code 10 is VK_ENTER; every other key is ignored.
			case 10:
				nextFocus();
				break;
			default:
				break;
		}
	}

	int tmpSeq = 0;

	/**
	 * Walks the parent's children starting just after this field and wrapping around, e.g. with
	 * three children and this one at index 2 it tries 0, 1, then 2, so this field itself comes
	 * last. The first one setFocus accepts ends the walk.
	 */
	public void nextFocus() {
		Container container = super.getParent();
		Component compo[] = container.getComponents();
		for (int i = 0; i < compo.length; i++) {
			if (compo[i].equals(this)) {
				for (int j = 0; j < compo.length; j++) {
					tmpSeq = (i + j + 1);
					if (tmpSeq >= compo.length)
						tmpSeq -= compo.length;
					if (setFocus(compo[tmpSeq]))
						return;
				}
				return;
			}
		}
	}

	/**
	 * A component that is not a TextField fails the cast and is rejected through the caught
	 * exception, as are read-only and disabled fields.
	 */
	boolean setFocus(Component compo) {
		try {
			TextField textField = (TextField) compo;
			if (!textField.isEditable())
				return false;
			if (!textField.isEnabled())
				return false;
			textField.requestFocus();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	protected void mouseEvent(MouseEvent ev) {
		switch (ev.getID()) {

			case MouseEvent.MOUSE_PRESSED:
				// The modifiers must equal BUTTON3_MASK exactly, so a right press with Shift or
				// Ctrl held opens no menu.
				if (ev.getModifiers() == MouseEvent.BUTTON3_MASK) {
					popupMenu();
					popupMenu.show(this, ev.getX(), ev.getY());
				}
				break;

			default:
				break;

		}

	}

	protected Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	protected Transferable content;

	/**
	 * Cut and delete need an enabled, editable field with a non-empty selection. Copy needs only a
	 * selection, copy-all needs non-empty text, and paste needs an enabled, editable field plus
	 * string data in the clipboard snapshot. Unreadable clipboard data counts as none.
	 */
	public void popupMenu() {
		String clipText = null;
		if (content != null) {
			try {
				clipText = (String) content.getTransferData(DataFlavor.stringFlavor);
			} catch (Exception e) {
			}
		}

		cutMenu.setEnabled(super.isEnabled() && super.isEditable() && (super.getSelectionEnd() - super.getSelectionStart()) > 0);
		copyMenu.setEnabled((super.getSelectionEnd() - super.getSelectionStart()) > 0);
		copyAllMenu.setEnabled(super.getText().length() > 0);
		pastMenu.setEnabled(super.isEnabled() && super.isEditable() && (clipText != null));
		deleteMenu.setEnabled(super.isEnabled() && super.isEditable() && (super.getSelectionEnd() - super.getSelectionStart()) > 0);
	}

	protected final PopupMenu popupMenu = new PopupMenu();

	public PopupMenu getPopupMenu() {
		return popupMenu;
	}

	protected final MenuItem cutMenu = new MenuItem("切り取り");
	protected final MenuItem copyMenu = new MenuItem("コピー");
	protected final MenuItem copyAllMenu = new MenuItem("全てコピー");
	protected final MenuItem pastMenu = new MenuItem("貼り付け");
	protected final MenuItem deleteMenu = new MenuItem("削除");

	protected void setPopupMenu() {
		// Attaching the popup to this field is what lets mouseEvent show it with this field as
		// origin.
		super.add(popupMenu);

		getPopupMenu().add(cutMenu);
		cutMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});

		getPopupMenu().add(copyMenu);
		copyMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});
		copyAllMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});

		getPopupMenu().add(pastMenu);
		pastMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});

		getPopupMenu().add(deleteMenu);
		deleteMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});
	}
}
