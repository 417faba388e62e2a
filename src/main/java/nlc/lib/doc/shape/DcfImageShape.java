package nlc.lib.doc.shape;

import ext.lib.image.BcImage;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;

/**
 * Shape to bind the image
 */
public class DcfImageShape extends DcfRectangleShape implements Cloneable, Serializable {
    private static final long serialVersionUID = -9059749945969705217L;

    // 画像
    protected BcImage image;

    // trueなら area大きさに合わせる falseなら左上に配置
    protected boolean fitToArea;

    // trueなら縦横比を保つ
    protected boolean keepRatio;

    // 背景色 area色より優先
    protected Color bgColor;

    /**
     * コストラクタ
     */
    public DcfImageShape() throws Exception {
        // The superclass constructor has already run this override through clear's dynamic
        // dispatch; this call resets the fields again.
        clear();
    }

    /**
     * 内容をClearする
     */
    public void clear() throws Exception {
        super.clear();

        image = null;
        fitToArea = false;
        // Aspect ratio is kept by default; fitToArea starts false, so the image is placed at the
        // upper left.
        keepRatio = true;
        bgColor = null;
    }

    /**
     * Get Image
     * @return Image
     */
    public Image getImage() throws Exception {
        if (image != null) {
            // Returns null until setImage has been called.
            return image.getImage();
        } else {
            return null;
        }
    }

    /**
     * Set the image
     * @param image Image
     */
    public void setImage(Image image) throws Exception {
        // Each call replaces the wrapper, so a clone that calls setImage stops sharing the image
        // with the original.
        this.image = new BcImage(image);
    }

    /**
     * 領域についてfitする？
     * @return boolean
     */
    public boolean isFitToArea() throws Exception {
        return fitToArea;
    }

    /**
     * 領域についてfitする
     */
    public void setFitToArea(boolean fitToArea) throws Exception {
        this.fitToArea = fitToArea;
    }

    /**
     * Keep the ratio of side when fit?
     * @return boolean
     */
    public boolean isKeepRatio() throws Exception {
        return this.keepRatio;
    }

    /**
     * Keep the ratio of vertical and horizontal
     * @param keepRatio boolean
     */
    public void setKeepRatio(boolean keepRatio) throws Exception {
        this.keepRatio = keepRatio;
    }

    /**
     * 背景色を獲得
     * @return Color
     */
    public Color getBgColor() throws Exception {
        return bgColor;
    }

    /**
     * 背景色を設定
     */
    public void setBgColor(Color bgColor) throws Exception {
        this.bgColor = bgColor;
    }

    /**
     * Gets Clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DcfImageShape obj = (DcfImageShape)super.clone();
        // image は参照のまま共有する
        return obj;
    }
}
