/*
 * Holds one mapping entry: its name, a default value, free properties, a string replacement map,
 * the linked MmdField, an update mode, and script text with its engine and compiled form. The
 * constructor resets all of these through clear().
 */
package ext.module.impt.model;

import ext.base.mmd.MmdField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.script.CompiledScript;
import javax.script.ScriptEngine;

public class ImptMapper implements Serializable, Cloneable {

    private static final long serialVersionUID = 6964173916458231859L;

    public String name;
    public String defaultValue;
    /**
     * props and repMap are created at field initialization, before clear() empties them in the
     * constructor.
     */
    public Properties props = new Properties();
    public Map<String, String> repMap = new HashMap<>();
    public MmdField mmdField;
    /**
     * 更新模式
     */
    public int updateMode;
    public String scriptEngineName;
    public String script;
    public ScriptEngine scriptEngine;
    public CompiledScript compiledScript;
    /**
     * constructor
     */
    public ImptMapper() {
    	super();
        clear();
    }
    /**
     * 清空
     */
    protected void clear() {
        name = null;
        defaultValue = null;
        props.clear();
        repMap.clear();
        mmdField = null;
        updateMode = -1;
        scriptEngineName = null;
        script = null;
        scriptEngine = null;
        compiledScript = null;
    }
   
}
