/*
 * Contract for a menu provider that supplies a title, an icon and menu-bar items; start() does
 * nothing unless overridden.
 */
package ext.module.xdts.fx;

import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;

public interface XdtsMenuIF {
    public String getTitle() throws Exception;

    public void setMenu(MenuBar menuBar) throws Exception;

    public ImageView getImageView() throws Exception;

    public default void start() throws Exception {
    }

}
