/*
 * Singleton HTML builder that adds mobile input-mode constants to what HtmlBuilder provides.
 */
package ext.lib.html.common;

public class HtmlBuilderMobile extends HtmlBuilder {
	public static final String IM_numeric = "numeric";
	public static final String IM_alphabet = "alphabet";

	public static final String istyle_4 = "4";

	/**
	 * The holder class defers creating the instance until getInstance is first called, with the
	 * JVM's class initialisation making that creation happen once.
	 */
	private static final class SingletonHolder {
		private static final HtmlBuilderMobile instance = new HtmlBuilderMobile();
	}

	public static HtmlBuilderMobile getInstance() {
		return SingletonHolder.instance;
	}
}
