/*
 * Builds multi-line text blocks for the log: a framework banner, a JVM and OS summary, a
 * server-mode block from the application context, and short host, process and version lines. Each
 * method returns a fresh StringBuilder and logs nothing itself; the setup proxy hands the banner
 * and JVM blocks to its logger. Blocks end lines with the platform separator. The application-info
 * methods instead join fields with a separator supplied by the caller and read the application
 * through AfbApplication.getInstance.
 */
package ext.appfw.common;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;

import java.util.Properties;

/**
 * ログユーティリティ
 */
public class AfbLogUtil {

	/**
	 * Private constructor, so only the static methods are used.
	 */
	private AfbLogUtil() {
		super();
	}

	/**
	 * Read once when the class loads and used by every block except the application-info lines.
	 */
	public static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * フレームワーク・ロゴ生成
	 */
	public static StringBuilder faramefowrkLog() {
		StringBuilder sb = new StringBuilder();

		// The leading separator puts the block on its own lines below the logger's prefix.
		sb.append(lineSeparator + "");
		sb.append(BcStringUtil.fill("*", 78) + lineSeparator);
		sb.append("  " + AfbConstants.FRAMEWORK_NAME + " Ver." +
		 					AfbConstants.FRAMEWORK_VERSION + lineSeparator);
		sb.append("  " + BcConstants.LIB_NAME + " Ver." +
	 					 BcConstants.LIB_VERSION_CODE + lineSeparator);
		sb.append("  Copyright(c) 2024 Example Co.,Ltd. All rights reserved." + lineSeparator);
		sb.append(BcStringUtil.fill("*", 78) + lineSeparator);
		return sb;
	}

	/**
	 * JVM情報ログ生成
	 */
	public static StringBuilder jvmInfoLog(Properties properties) {
		StringBuilder sb = new StringBuilder();
		sb.append(lineSeparator + "");
		// The empty default prints a blank value rather than the text null when a property is
		// absent.
		sb.append(" java version : " + properties.getProperty("java.version","") + lineSeparator);
		sb.append("    java home : " + properties.getProperty("java.home", "") + lineSeparator);
		sb.append("      os name : " + properties.getProperty("os.name", "") + lineSeparator);
		sb.append("   os version : " + properties.getProperty("os.version", "") + lineSeparator);
		sb.append("    user name : " + properties.getProperty("user.name", "") + lineSeparator);
		sb.append("     user dir : " + properties.getProperty("user.dir", "") + lineSeparator);
		sb.append(lineSeparator + "");
		return sb;
	}

	/**
	 * JVM情報ログ生成
	 */
	public static StringBuilder jvmInfoLog() {
	  // Passes the live system properties; the overload taking Properties lets another set be
	  // shown.
	  return jvmInfoLog(System.getProperties());
	}

	//**************************
	//--サーバ・モード情報
	//**************************
	/**
	 * サーバ・モードログ生成
	 */
	public static StringBuilder serverModeLog(AfbApplication application) {
		StringBuilder sb = new StringBuilder();

		sb.append(lineSeparator + "");
		sb.append(BcStringUtil.fill('=', 60) + lineSeparator);
		sb.append(""); //分離用
		// The application context must be non-null here, because each line calls
		// getApplicationContext and reads a field from it.
		sb.append(" application name : " + application.getApplicationContext().appName + lineSeparator);
		sb.append("          version : " + application.getApplicationContext().version + lineSeparator);
		sb.append("            build : " + application.getApplicationContext().buildInfo + lineSeparator);
		sb.append(""); //分離用
		sb.append("      vendor name : " + application.getApplicationContext().vendorName + lineSeparator);
		sb.append("       vendor URL : " + application.getApplicationContext().vendorUrl + lineSeparator);
		sb.append("  " + application.getApplicationContext().vendorCopyright + lineSeparator);
		sb.append(BcStringUtil.fill('=', 60) + lineSeparator);
		return sb;
	}

	//**************************
	//--アプリケーション情報
	//**************************
	/**
	 * アプリケーション情報を生成。
	 * 出力行１
	 */
	public static StringBuilder createApplicationInfo1(String lineSep)
		throws Exception {

		StringBuilder sb = new StringBuilder();

		AfbApplication application = AfbApplication.getInstance();

		// With "; " as lineSep the result reads host=h; pid=p; path=r, with no separator after the
		// last field.
		sb.append("host=" + application.getRuntimeContext().hostName);
		sb.append(lineSep);
		sb.append("pid=" + BcRuntimeUtil.getProcessId());
		sb.append(lineSep);
		sb.append("path=" + application.getRootDirectry());
		return sb;
	}

	/**
	 * アプリケーション情報を生成。
	 * 出力行２
	 */
	public static StringBuilder createApplicationInfo2(String lineSep)
		throws Exception {

		StringBuilder sb = new StringBuilder();

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		// With no context the builder comes back empty instead of failing.
		if (applicationContext != null) {
			sb.append("appVer=" + applicationContext.version);
		}
		return sb;
	}

}
