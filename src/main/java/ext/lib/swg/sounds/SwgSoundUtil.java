/*
 * Looks up the URL of a notify.wav resource beside this class once, then returns the copy cached
 * in a static field on later calls.
 */
package ext.lib.swg.sounds;

import java.net.URL;

import javax.media.Player;

public class SwgSoundUtil {
    static URL notifyUrl;
    static Player player;

    private SwgSoundUtil() throws Exception {
    }

    public static URL getNotifyUrl() throws Exception {
        if(notifyUrl != null ) return notifyUrl;
        notifyUrl = SwgSoundUtil.class.getResource("notify.wav");
        return notifyUrl;
    }
}
