/*
 * Holds the body text of a nested url element, which the download task reads as a URL to fetch.
 */
package ext.lib.ant;

import org.apache.tools.ant.Task;

public class AntUrlTask extends Task {
	String text;

	// --------------------------------------------------------
	// task
	// --------------------------------------------------------
	public void addText(String text) throws Exception {
		this.text = text;
	}
}
