/*
 * Holds the IME mode codes SwgInputContextHelper switches on: IME_NULL, IME_OFF and IME_ON.
 */
package ext.lib.swg;

/**
 <pre>
 日本語入力切替え
 </pre>
*/
public  class SwgInputMethodEditor
{
	/** 定数 */
	public  final static int IME_NULL = -1;
	public  final static int IME_OFF = 1;
	public  final static int IME_ON = 2;

	public SwgInputMethodEditor() throws Exception
	{
	}
}
