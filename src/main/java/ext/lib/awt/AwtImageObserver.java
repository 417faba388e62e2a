/*
 * ImageObserver that keeps asking for image updates until AWT reports a complete frame, the
 * complete image, or an error.
 */
package ext.lib.awt;

import java.awt.Image;
import java.awt.image.ImageObserver;

public class AwtImageObserver implements ImageObserver {

    ////////////////////////////////////////////////
    //
    ////////////////////////////////////////////////

    @Override
    public boolean imageUpdate(Image image, int infoflags, int x, int y, int w, int h)
    {
        // フレーム・全体の読み込み完了またはエラーで通知を止めます。
        boolean done = (infoflags & (FRAMEBITS|ALLBITS|ERROR)) != 0;
        // Returning false tells AWT to stop notifying.
        return !done;
    }
}
