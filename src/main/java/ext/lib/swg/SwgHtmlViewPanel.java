/*
 * Shows an HTML page in a read-only editor pane under a Previous menu item and a field holding the
 * current address. setURL builds a fresh editor pane inside a scroll pane and swaps it into the
 * centre of the BorderLayout. setNewURL does the same and also appends the page to the history
 * that Previous walks back through. Clicking a link shows a wait cursor and loads the target into
 * the same pane via PageLoader, which touches neither the history nor the address field.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 <pre>
  HTML ビュー　パネル
 </pre>
*/
public  class SwgHtmlViewPanel extends JPanel
	implements HyperlinkListener
{
	private static final long serialVersionUID = -5197425978186589174L;

	/**
	 * Replaced on every successful setURL call and null before the first one; linkActivated and
	 * PageLoader use it.
	 */
	JEditorPane editorPane;

	Border emptyBorder = new EmptyBorder( 8, 8, 8, 8 );
	Border loweredBorder = new SoftBevelBorder( SoftBevelBorder.LOWERED );
	
	/**
	 * Assigned before loading, so it stays set even if the page fails to load, and cleared when a
	 * string is not a valid URL.
	 */
	URL curURL;
	/**
	 * Pages opened with setNewURL; curIndex marks the one shown, and -1 means none yet.
	 */
	Vector urlVec = new Vector();
	int curIndex = -1;

	JPanel northPanel = new JPanel();

	/**
	 メニュー・アイテムを保持するメニューバー。
	*/
	JMenuBar menuBar = new JMenuBar();

	/**
	 前のページへ戻るメニュー項目。
	*/
	JMenuItem previousMenuItem = new JMenuItem("Previous");
	
	/**
	 次のページへ進むメニュー項目。
	*/
	JMenuItem nextMenuItem = new JMenuItem("Next");

	SwgTextField urlField = new SwgTextField();

	/**
	 コンストラクタ
	 */
	public SwgHtmlViewPanel() throws Exception {
		super.setBorder( emptyBorder );
		super.setLayout( new BorderLayout() );
		super.getAccessibleContext().setAccessibleName( "HTML panel" );
		super.getAccessibleContext().setAccessibleDescription( "A panel for viewing HTML documents, and following their links" );

		northPanel.setLayout( new GridLayout( 2, 1 ) );
		// Grid rows hold the menu bar above the address field, and the preferred height of 60 sets
		// the strip height in the NORTH slot.
		northPanel.setPreferredSize( new Dimension( 8, 60 ) );
		setMenuBar();
		northPanel.add( menuBar );
		northPanel.add( urlField );
		
		super.add( northPanel, BorderLayout.NORTH );
	}

	/**
	 URL（HTML）の設定
	 @param	url	URLクラス
	 */
	public void setURL( URL url ) {
		if ( url == null ) {
			return;
		}
		curURL = url;
		urlField.setText( url.toString() );
		try {
			editorPane = new JEditorPane( url );
			editorPane.setEditable( false );
			editorPane.addHyperlinkListener( this );
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBorder( loweredBorder );
			scrollPane.getViewport().add( editorPane );
			// Any previous page view is removed so only one scroll pane sits in the centre.
			Component oldCenter = ((BorderLayout)getLayout()).getLayoutComponent( BorderLayout.CENTER );
			if ( oldCenter != null ) {
				super.remove( oldCenter );
			}
			super.add( scrollPane, BorderLayout.CENTER );
			// Needed because a component is swapped while the panel may already be showing.
			super.revalidate();
			super.repaint();
		}
		catch ( MalformedURLException ex ) {
			BcLogUtil.error( ex );
		}
		catch ( IOException ex ) {
			BcLogUtil.error( ex );
		}
	}

	/**
	 URL（HTML）の設定
	 @param	argStr	完全URLのString
	 */
	public void setURL( String argStr ) {
		URL url = null;
		try {
			url = new URL( argStr );
			setURL( url );
		}
		catch (MalformedURLException ex) {
			BcLogUtil.debug( ex );
			BcLogUtil.debug( "Attempted to open example.editorPane with a bad URL: " + argStr );
			// Cleared so setNewURL records nothing for an invalid string.
			curURL = null;
		}
	}

	// {{{HyperlinkListener

	/**
	 ハイパーリンクの起動

	 <p>JavaAPIリファレンスからの抜粋：　</p>

	 <p>hyperlinkUpdate</p>
	 <p>イベント通知。</p>

	 @param	ev		イベント
	*/
	public void hyperlinkUpdate( HyperlinkEvent ev ){
		if( ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED ){
			linkActivated( ev.getURL() );
		}
	}

	/**
	 待機カーソルにしてリンク先ページを読み込む。

	 @param	url		リンク先URL
	*/
	protected void linkActivated( java.net.URL url ) {
		Cursor cursor = editorPane.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
		editorPane.setCursor(waitCursor);
		// The load is queued on the event thread rather than run inside the listener; PageLoader
		// restores the saved cursor afterwards.
		SwingUtilities.invokeLater( new PageLoader( url, cursor ) );
	}

	// }}}

	/** ページを読み込み、再実行時にカーソルを戻す */
	class PageLoader implements Runnable {

		URL url;
		Cursor cursor;
		
		PageLoader( URL u, Cursor c ) {
			url = u;
			cursor = c;
		}

		/**
		 * Runs twice: the first run loads the page, and its finally block clears url and queues
		 * this loader again so the second run restores the cursor and repaints. On a load failure
		 * the previous document is put back and the toolkit beeps.
		 */
		public void run() {
			if ( url == null ) {
				editorPane.setCursor( cursor );
				Container parent = editorPane.getParent();
				parent.repaint();
			}
			else {
				Document doc = editorPane.getDocument();
				try {
					editorPane.setPage( url );
				}
				catch ( IOException ioe ) {
					editorPane.setDocument( doc );
					getToolkit().beep();
				}
				finally {
					url = null;
					SwingUtilities.invokeLater( this );
				}
			}
		}
	}

	public void setNewURL( String argStr ) {
		setURL( argStr );
		if ( curURL != null ) {
			// Appended at the end even after Previous was used, so later entries stay in the list.
			urlVec.add( curURL );
			curIndex = urlVec.size() - 1;
		}
		// Enabled as soon as the history has any entry, although stepping back needs curIndex
		// above 0.
		previousMenuItem.setEnabled( urlVec.size() > 0 );
	}

	/** メニューバーの設定 */
	void setMenuBar() {
		menuBar.add( previousMenuItem );
		previousMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
				// Index 0 is the oldest stop; setURL(URL) leaves the history unchanged while going
				// back.
				if ( curIndex > 0 && curIndex < urlVec.size() ) {
					curIndex = curIndex - 1;
					URL url = (URL)urlVec.get( curIndex );
					setURL( url );
				}
			}
		});

		menuBar.add( nextMenuItem );
		nextMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
			}
		});
	}
}
