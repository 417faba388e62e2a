package ext.lib.swt;

import ext.base.util.BcWords;

import javax.swing.JOptionPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * SWTのユーティリティクラス.
 */
public class SwtUtil {
	/**
	 * シェルを全画面表示にする.
	 * @param shell シェル
	 */
	public static void setFull(Shell shell) {
		// Reserves 28 px for a taskbar. For example, a display 1080 high gives a shell 1052 high.
		final int taskbarHeight = 28;
		final int width = shell.getDisplay().getBounds().width;
		final int height = shell.getDisplay().getBounds().height - taskbarHeight;
		shell.setSize(width, height);

		// 原点を設定する。
		shell.setLocation(0, 0);
	}
	
	/**
	 * シェルを中央に設定する.
	 * @param shell シェル
	 * @param width 幅
	 * @param height 高さ
	 */
	public static void setCenter(Shell shell, int width, int height) {
		// If the requested size exceeds the display, x or y becomes negative.
		int x = (shell.getDisplay().getBounds().width - width) / 2;
		int y = (shell.getDisplay().getBounds().height - height) / 2;
		shell.setBounds(x, y, width, height);
	}

	/**
	 * シェルを画面上の割合に設定する.
	 * <br/>
	 * 例として、幅80%、高さ80%とする場合
	 * <code>
	 * setCenterRatio(shell, 80, 80);
     * </code>
	 * @param shell シェル
	 * @param widthRatio 画面幅のパーセント
	 * @param heightRatio 画面高さのパーセント
	 */
	public static void setCenterRatio(Shell shell, int widthRatio, int heightRatio) {
		// Multiplying before dividing keeps integer precision. For example, 1920*80/100 = 1536.
		setCenter(shell, 
				  shell.getDisplay().getBounds().width * widthRatio / 100,
				  shell.getDisplay().getBounds().height * heightRatio / 100
				  );
	}

	/**
	 * 次のフォーカスを設定する.
	 * @param control {@link Control}
	 */
	public static void nextFocus(Control control) throws Exception
	{
		// タブ順で次の{@link Control}にフォーカスを移す. 最後の場合は先頭に戻る.
		Control[] controls = control.getParent().getTabList();
		// Controls are matched by hashCode. The last control wraps to the first, and a control
		// absent from the tab list moves no focus.
		for (int i=0; i<controls.length; i++)
		{
			if (controls[i].hashCode()==control.hashCode())
			{
				if (i == controls.length-1)
				{
					controls[0].setFocus();
				}
				else {
					controls[i+1].setFocus();
				}
			}
		}
	}
	
	/**
	 * SWTのColorに変換する.
	 * @return SWTのColor
	 */
	public static Color toSwtColor(java.awt.Color awtColor)
	{
		// Each call allocates a new Color that the caller owns and must dispose.
		Color color = new Color( Display.getDefault(), awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue());
		return color;
	}

	/**
	 * デフォールトのフォント名を取得する.
	 * @return フォント名
	 */
	public static String getDeaultFontName()
	{
		return "ＭＳ 明朝";
	}
	
	/**
	 * デフォールトのフォントの大きさを取得する.
	 * @return フォントの大きさ
	 */
	public static int getDeaultFontSize()
	{
		return 12;
	}
	
	/**
	 * デフォールトのフォントを取得する.
	 * @return フォント
	 */
	public static Font getDefaultFont(Display display)
	{
		// SWT.NULL is style 0, which is a normal weight. Each call allocates a Font that the
		// caller owns.
		Font font = new Font( display, getDeaultFontName(), getDeaultFontSize(), SWT.NULL);
		return font;
	}
	
	/***
	 * 文字数から幅を求める.
	 * <br>
	 * 12ポイントのフォントの場合の文字数に対する幅.(NORMAL,BOLD)
	 * 12  96 108
	 * 24 192 216
	 * 48 384 432
	 * @param charCnt 文字数
	 * @return 幅
	 */
	public static int getPreferredWidth(int charCnt)
	{
		// 8 px per character. For example, 12 characters give 96, which matches the NORMAL column
		// above.
		return charCnt * 8;
	}

	/**
	 * エラーダイアログを表示する.
	 * @param control {@link Control}
	 * @param ex {@link Exception}
	 */
	public static void errorDialog(Control control, Exception ex)
	{
		ex.printStackTrace();
		MessageBox messageBox = null;
		// With a null control only the stack trace is printed and no dialog appears.
		if (control != null)
		{
			messageBox = new MessageBox(control.getShell());
		} 
		if (messageBox != null)
		{
			// Falls back to toString when the exception has no message.
			messageBox.setMessage(ex.getMessage() != null ? ex.getMessage() : ex.toString());
			messageBox.open();
		}
	}
	
	/**
	 * エラーダイアログを表示する(Exceptionのみ、Swingで表示する)
	 * @param ex {@link Exception}
	 */
	public static void errorDialog(Exception ex)
	{
		// The null parent centers the Swing dialog on the screen.
		JOptionPane.showMessageDialog(null, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
	}


}
