package ext.base.util;

import java.util.EventListener;
import java.util.List;

/**
 * 解析イベントハンドラーのインターフェースです。
 */
public interface BcParseEventHandler extends EventListener {
	/**
	 * Listener for parse events. Every method may throw Exception, so implementers can pass any
	 * checked failure on.
	 */
	void parseStarted() throws Exception;
	void parseFinished() throws Exception;
	/**
	 *
	 * @param lineNumber
	 * @param rowNumber
	 * @param columnCount
	 * @param columnList
	 */
	void parsedRow(int lineNumber, int rowNumber, int columnCount, List<String> columnList) throws Exception;
	/**
	 *
	 * @param lineNumber
	 * @param rowNumber
	 * @param columnNumber
	 * @param offset
	 * @param bytes
	 * @param error
	 * @throws Exception
	 */
	void characterDecodingException(int lineNumber, int rowNumber, int columnNumber, int offset, byte[] bytes, Throwable error) throws Exception;
}
