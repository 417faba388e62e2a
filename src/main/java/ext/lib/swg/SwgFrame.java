package ext.lib.swg;

import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;

/**
 <pre>
  フレーム
 </pre>
*/
public class SwgFrame extends JFrame {

	private static final long serialVersionUID = -1541703784898997736L;

	/**
	 コンストラクタ
	 */
	public SwgFrame()
		throws HeadlessException {
		super();
	}

	/**
	 コンストラクタ。

	 <p>JavaAPIリファレンスからの抜粋：　</p>

	 <p>デフォルトの Frame オブジェクトを生成します。また Frame に使用できる GraphicsConfiguration を指定できます。 GraphicsConfiguration は Graphics device の属性を記述します。 gc 引数が null の場合、システムのデフォルトを使用します。</p>

	 @param	gc	Frameに対するGC
	*/
	public SwgFrame( GraphicsConfiguration gc ){
		super( gc );
	}

	/**
	 コンストラクタ。

	 <p>JavaAPIリファレンスからの抜粋：　</p>

	 <p>指定したタイトルで新しい Frame を生成します。</p>

	 @param	title	Frameに対するタイトル
	*/
	public SwgFrame( String title )
	throws HeadlessException {
		super( title );
	}

	/**
	 コンストラクタ。

	 <p>JavaAPIリファレンスからの抜粋：　</p>

	 <p>指定したタイトルと GraphicsConfiguration を使用した新しい Frame を生成します。 GraphicsConfiguration が null の場合、システムのデフォルトを使用します。</p>

	 @param	title	Frameに対するタイトル
	 @param	gc	Frameに対するGC
	*/
	public SwgFrame( String title, GraphicsConfiguration gc ){
		super( title, gc );
	}

	/**
	 表示・非表示

	 <p>表示状態を設定した後、フレームを前面に出します。</p>

	 @param	b	trueなら表示、falseなら非表示
	 */
	public void setVisible(boolean b){
		super.setVisible( b );
		// toFront is called on every call, setVisible(false) included.
		toFront();
	}
}
