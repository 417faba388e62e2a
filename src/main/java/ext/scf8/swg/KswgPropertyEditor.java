/*
 * Contract for an editor that has a title, adds check messages to a list, and reads and writes its
 * values through Properties.
 */
package ext.scf8.swg;

import java.awt.Component;
import java.util.List;
import java.util.Properties;

public interface KswgPropertyEditor {

    public String getTitle();

    public void getCheckMessage(List messages);

    public void getProperty(Properties property) throws Exception;

    public void setProperty(Properties property) throws Exception;

    public Component getComponent();
}
