/*
 * Marker calls that log a warning and return a boolean so they fit inside if conditions or assert
 * statements; unexpected instead throws a plain Exception with its message.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

/**
 * 【規約】 if文やassertに入れて使えるように、各メソッドの戻り値をbooleanにする。
 */
public final class BcCommonUtil
{

	/**
	 * Public and mutable: development() logs only while this is true and returns its current
	 * value, whereas the other markers always log and return true.
	 */
	public static boolean isDevelopment = true;

	// Constructor--------------------------------------------------

	private BcCommonUtil()
	{

	}

	// Method----------------------------------------------

	public static boolean development()
	{
		/** 開発中のメソッドを判別する。 */
		if (isDevelopment)
		{
			BcLogUtil.warning("開発中!");
		}
		return isDevelopment;
	}

	public static boolean abolition()
	{
		BcLogUtil.warning("廃止!");
		return true;
	}

	public static boolean temporary()
	{
		BcLogUtil.warning("一時的対応!");
		return true;
	}

	public static boolean test()
	{
		BcLogUtil.warning("テスト中!");
		return true;
	}

	public static boolean improvement(Object msg)
	{
		BcLogUtil.warning(msg);
		return true;
	}

	public static boolean improvement()
	{
		improvement("要改修!");
		return true;
	}

	public static boolean confirmation()
	{
		BcLogUtil.warning("仕様確認!");
		return true;
	}

	public static void unexpected(String message) throws Exception
	{
		throw new Exception(message);
	}

	public static void unexpected() throws Exception
	{
		unexpected("想定外!");
	}

}
