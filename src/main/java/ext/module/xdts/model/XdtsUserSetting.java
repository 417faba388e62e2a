/*
 * Keeps user settings as string pairs in a hash map; addEntry stores a value, and a repeated key
 * replaces the earlier value.
 */
package ext.module.xdts.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XdtsUserSetting implements Serializable {

    private static final long serialVersionUID = -8019463077969313509L;

    public Map<String, String> map;

    public XdtsUserSetting() {
        map = new HashMap<String, String>();
    }

    public void addEntry(String key, String value) throws Exception {
        map.put(key, value);
    }

}
