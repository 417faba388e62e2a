/*
 * Plays a sound resource through a JavaFX AudioClip, looking the resource up relative to this
 * class; the constant names one such file.
 */
package ext.module.xdts.fx;

import java.net.URL;

import javafx.scene.media.AudioClip;

public class XdtsMediaUtil {
    public static final String 大岡越前 = "ooka_echizen.mp3";

    private XdtsMediaUtil() throws Exception {
    }

    public static void playMusic(String resourceName) throws Exception {
        URL url = XdtsMediaUtil.class.getResource(resourceName);
        AudioClip clip = new AudioClip(url.toString());
        clip.play();
    }

}
