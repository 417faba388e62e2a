/*
 * Paints one image at its natural size, stretched to the panel, or scaled to fit while keeping its
 * aspect ratio and centred. An optional BcMonitor is locked the first time the image is painted
 * after each repaint() call. It is unlocked when imageUpdate reports ALLBITS, so another thread
 * can wait until the image is fully loaded. With fitToImage set, the preferred size follows the
 * image's dimensions once they are known.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

/**
 <pre>
  画像表示
 </pre>
*/
public  class SwgImagePanel extends SwgPanel {
	
	private static final long serialVersionUID = -7326894744013906057L;

	/** 画像 */
	protected Image image;
	/** 縦横比を維持する */
	protected boolean keepRatio;
	/** 拡大縮小表示 */
	protected boolean isScaling;
	/** 画像幅 */
	protected int imageWidth;
	/** 画像高さ */
	protected int imageHeight;
	/** 画像補正幅 */
	protected int imageWidth2;
	/** 画像補正高さ */
	protected int imageHeight2;
	/** イメージ表示の完了を待つロック */
	protected BcMonitor monitor;
	/** ロック済みフラグ */
	protected boolean monitorFlag;

	/** 画像サイズで再設定 */
	public boolean fitToImage;
	//----------------------------------------------------------------------
	/**
	 コンストラクタ
	 */
	public SwgImagePanel() {
	}

	/**
	 コンストラクタ
	 @param	image	画像
	 */
	public SwgImagePanel( Image image ) {
		setImage( image );
	}

	//----------------------------------------------------------------------
	/**
	 縦横比を維持するか

	 @param	keepRatio	縦横比を維持する
	 */
	public void setKeepRatio( boolean keepRatio ) {
		this.keepRatio = keepRatio;
	}
	/**
	 拡大縮小表示するか
	 @param	isScaling	拡大縮小表示する
	 */
	public void setScaling( boolean isScaling ) {
		this.isScaling = isScaling;
	}
	/**
	 画像設定
	 @param	image	画像
	 */
	public void setImage( Image image ) {
		this.image = image;
		if( fitToImage ){
			// A size of -1 means the image is still loading; imageUpdate then sets the preferred
			// size when the dimensions arrive.
			int w = image.getWidth( this );
			int h = image.getHeight( this );
			if( w >= 0 && h >= 0 ){
				setPreferredSize( new Dimension( w, h ) );
			}
		}
		repaint();
	}
	/**
	 画像設定
	 @param	filePath	画像ファイルパス
	 */
	public void setImage( String filePath ) {
		try{
			// createImage returns before the image has loaded, so its size may be unknown until
			// imageUpdate fires.
			image = Toolkit.getDefaultToolkit().createImage( filePath );
			setImage( image );
		}
		catch( Exception ex ){
			BcLogUtil.error( ex );
		}
	}
	/**
	 画像設定
	 @param	url	画像のURL
	 */
	public void setImage( URL url ) {
		try{
			image = Toolkit.getDefaultToolkit().createImage( url );
			setImage( image );
		}
		catch( Exception ex ){
			BcLogUtil.error( ex );
		}
	}
	/**
	 モニター設定

	 @param	monitor	モニター
	 */
	public void setMonitor( BcMonitor monitor ) {
		this.monitor = monitor;
	}
	//----------------------------------------------------------------------
	/**
	 再描画

	 <p>ロック済みフラグを戻してから再描画します。</p>
	 */
	public void repaint() {
		// Clearing the flag makes the next paint lock the monitor again.
		monitorFlag = false;
		super.repaint();
	}
	/**
	 更新

	 <p>背景を消去せずにそのまま描画します。</p>

	 @param	g		グラフィックス
	 */
	public void update( Graphics g ) {
		// Calls paint directly, skipping the background clear of the default update.
		paint( g );
	}
	/**
	 描画

	 <p>設定に従って画像を描画します。</p>

	 @param	g		グラフィックス
	 */
	public void paint( Graphics g ) {
		super.paint( g );
		if( image == null ) {
			return;
		}
		// Locks once per repaint cycle rather than on every paint call.
		if( !monitorFlag ) {
			if( monitor != null ){
				monitor.lock();
			}
			monitorFlag = true;
		}
		if( isScaling ) {
			if( keepRatio ) {
				imageWidth = image.getWidth( null );
				imageHeight = image.getHeight( null );
				// Fits to width first, then to height if the result is too tall. For a 200x100
				// panel and a 400x400 image, 0.5 gives 200x200, which is taller than 100, so 0.25
				// gives 100x100 drawn at 50, 0.
				double magnification = (double)getWidth() / imageWidth;
				imageWidth2 = (int)(imageWidth * magnification);
				imageHeight2 = (int)(imageHeight * magnification);
				if( imageHeight2 > getHeight() ) {
					magnification = (double)getHeight() / imageHeight;
					imageWidth2 = (int)(imageWidth * magnification);
					imageHeight2 = (int)(imageHeight * magnification);
				}
				int tx = (getWidth() - imageWidth2) / 2;
				int ty = (getHeight() - imageHeight2) / 2;
				g.drawImage( image, tx, ty, imageWidth2, imageHeight2, this );
			}
			else {
				// Fills the panel without keeping the aspect ratio.
				g.drawImage( image, 0, 0, getWidth(), getHeight(), this );
			}
		}
		else {
			g.drawImage( image, 0, 0, this );
		}
	}
	/**
	 イメージ更新

	 <p>画像の読み込みが完了したらモニターのロックを解除します。</p>

	 @param	image		イメージクラス
	 @param	infoflags	イメージの読み込み状況を示すint値
	 @param	x			xイメージ位置
	 @param	y			yイメージ位置
	 @param	width		イメージ幅
	 @param	height		イメージ高さ
	 @return	さらに更新が必要ならtrue
	 */
	public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
		// Only dimension updates for the current image resize the panel; updates from an image
		// that was replaced are ignored.
		if( fitToImage && image == this.image && (infoflags & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0 ) {
			int w = image.getWidth( null );
			int h = image.getHeight( null );
			if( w >= 0 && h >= 0 ){
				setPreferredSize( new Dimension( w, h ) );
			}
		}
		// ALLBITS means the image is complete, so the monitor is released.
		if( (infoflags & ImageObserver.ALLBITS) != 0 ) {
			if( monitor != null ){
				monitor.unLock();
			}
		}
		return super.imageUpdate( image, infoflags, x, y, width, height );
	}
}
