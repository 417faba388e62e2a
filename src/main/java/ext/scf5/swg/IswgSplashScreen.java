/*
 * Shows startup progress text in a strip along the bottom of a splash picture, driven by
 * application events. When the JVM supplies a native SplashScreen, its overlay graphics are drawn
 * on and update() pushes each change. Otherwise an undecorated JFrame displaying a light-gray
 * in-memory image is used. setupStarted must run before drawText, since it creates gp;
 * setupFinished closes whichever window exists.
 */
package ext.scf5.swg;

import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationEventHandler;
import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SplashScreen;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class IswgSplashScreen implements AfbApplicationEventHandler {
	/**
	 * Default 400 by 260; replaced by the native splash bounds when one exists.
	 */
	protected int baseWidth;
	protected int baseHeight;
	/**
	 * Height in pixels of the bottom text strip.
	 */
	protected int labelHeigt;
	/**
	 * Drawing target shared by setupStarted and drawText.
	 */
	protected Graphics gp;
	protected Color labelBgColor;
	protected Color labelFgColor;
	protected Font font;
	protected JFrame frame;

	/**
	 *
	 * @throws Exception
	 */
	public IswgSplashScreen() throws Exception {
		labelHeigt = 14;
		labelBgColor = new Color(220, 220, 220);
		labelFgColor = Color.DARK_GRAY;
		font = new Font("SansSerif", Font.PLAIN, 9);

		baseWidth = 400;
		baseHeight = 260;
	}

	/**
	 * 起動開始・進捗・終了のイベントに応じてスプラッシュ画面を更新する。
	 */
	public void actionPerformed(AfbApplicationEvent ev) throws Exception {

		// Type 11 calls setupStarted, 41 draws the event's value as text unless it is empty, and
		// 12 calls setupFinished; any other type is ignored.
		if (ev.type == 11) {
			setupStarted();
		} else if (ev.type == 41) {
			String text = BcStringUtil.toStringNotNull(ev.value);
			if (!BcStringUtil.isEmpty(text)) {
				drawText(text);
			}
		} else if (ev.type == 12) {
			setupFinished();
		}
	}

	/**
	 *
	 * @throws Exception
	 */
	public void setupStarted() throws Exception {
		SplashScreen splashScreen = SplashScreen.getSplashScreen();

		// getSplashScreen returns null when the JVM started without a splash image, so a frame is
		// built instead.
		if (splashScreen == null) { // java implementation
			BufferedImage image = new BufferedImage(baseWidth, baseWidth, BufferedImage.TYPE_3BYTE_BGR);
			gp = image.getGraphics();
			gp.setColor(Color.LIGHT_GRAY);
			gp.fillRect(0, 0, image.getWidth(), image.getHeight());

			SwgImagePanel imagePanel = new SwgImagePanel();
			imagePanel.setImage(image);
			frame = new JFrame();
			frame.setUndecorated(true);
			frame.setBackground(new Color(0, true));

			frame.getContentPane().add(imagePanel, BorderLayout.CENTER);
			frame.setResizable(false);

			// Centres the frame at the base size.
			SwgUtil.setCenter(frame, baseWidth, baseHeight);

			frame.setVisible(true);
		} else {
			baseWidth = splashScreen.getBounds().width;
			baseHeight = splashScreen.getBounds().height;
			// Draws on the native splash's overlay using its real size.
			gp = splashScreen.createGraphics();
		}
		String msg = "Initializing...";
		drawText(msg);
	}

	/**
	 *
	 * @throws Exception
	 */
	public void setupFinished() throws Exception {
		SplashScreen splashScreen = SplashScreen.getSplashScreen();
		if (splashScreen != null) {
			splashScreen.close();
		}
		if (frame != null) {
			frame.dispose();
		}
	}

	/**
	 *
	 * @param text
	 * @throws Exception
	 */
	protected void drawText(String text) throws Exception {
		gp.setColor(labelBgColor);
		// Repainting the strip background first lets each new text replace the previous one.
		gp.fillRect(0, baseHeight - labelHeigt, baseWidth, labelHeigt);

		gp.setFont(font);
		gp.setColor(labelFgColor);

		FontMetrics fontMetrics = gp.getFontMetrics(font);
		Dimension dim = new Dimension(fontMetrics.stringWidth(text), fontMetrics.getHeight());
		int x = 0;
		// Centres horizontally, e.g. base 400 and text 100 gives x 150; text wider than the base
		// starts at x 0.
		if (baseWidth > dim.width) {
			x = (baseWidth - dim.width) / 2;
		}
		// Baseline sits 4 pixels above the bottom edge, inside the 14-pixel strip.
		int y = baseHeight - 4;
		if (!BcStringUtil.isEmpty(text)) {
			gp.drawString(text, x, y);
		}

		SplashScreen splashScreen = SplashScreen.getSplashScreen();
		// Only the native splash needs update() to show what was drawn.
		if (splashScreen != null) {
			splashScreen.update();
		}
	}
}

/*
  - SplashScreenがnullの場合、自力で描画する
*/
