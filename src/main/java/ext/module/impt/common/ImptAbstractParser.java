/*
 * Keeps a list of parse event handlers and forwards parse events to each of them in the order they
 * were registered. Subclasses supply the input and the reading in doParse, and call the protected
 * methods to notify the handlers as they go.
 */
package ext.module.impt.common;

import ext.base.log.BcLoggableObject;
import ext.base.util.BcParseEventHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ImptAbstractParser extends BcLoggableObject{

	protected List<BcParseEventHandler> parseEventHandlerList = new ArrayList<BcParseEventHandler>();

	/**
	 * Duplicates are not checked, so a handler that is added twice receives every event twice.
	 */
	public void addEventHandler(BcParseEventHandler eventHandler){
		parseEventHandlerList.add(eventHandler);
	}

	/**
	 * Removes only the first matching registration, and returns false when the handler was not
	 * registered.
	 */
	public boolean remodeEventHandler(BcParseEventHandler eventHandler){
		return parseEventHandlerList.remove(eventHandler);
	}

	/**
	 * 保持している入力を解析します。入力を保持するサブクラスが実装します。
	 * @throws Exception
	 */
	public void doParse() throws Exception {
	}

	protected void parseStarted() throws Exception {
		// Dispatch loops over an array copy, so a handler may add or remove handlers during the
		// call without disturbing this loop. A handler that throws stops delivery to the handlers
		// after it.
		BcParseEventHandler[] parseEventHandlers = parseEventHandlerList.toArray(new BcParseEventHandler[0]);
		for (int i = 0; i < parseEventHandlers.length; i++) {
			parseEventHandlers[i].parseStarted();
		}
	}

	protected void parseFinished() throws Exception {
		BcParseEventHandler[] parseEventHandlers = parseEventHandlerList.toArray(new BcParseEventHandler[0]);
		for (int i = 0; i < parseEventHandlers.length; i++) {
			parseEventHandlers[i].parseFinished();
		}
	}

	/**
	 * 1つのrowがパースされたことをリスナに通知します。
	 * @param pageNo 読み取ったデータがある物理的なデータシートの番号です。
	 * @param rowNo 読み取ったデータがある物理的なデータ行の番号です。
	 * @param rowCountSummary これまでの全てのパースで読み取ったデータの行数。
	 * @param dataList 読み取ったデータのlist
	 * @throws Exception
	 */
	protected void parsedRow(int pageNo, int rowNo, int rowCountSummary,List<String> dataList) throws Exception {
		BcParseEventHandler[] parseEventHandlers = parseEventHandlerList.toArray(new BcParseEventHandler[0]);
		for (int i = 0; i < parseEventHandlers.length; i++) {
			parseEventHandlers[i].parsedRow(pageNo,rowNo,rowCountSummary, dataList);
		}
	}

	/**
	 * Handlers receive totalRowCnt as their third argument, ahead of columnIndex, so the handler's
	 * parameter order differs from this method's own.
	 */
	protected void characterDecodingException(int pageNo, int rowNo, int columnIndex, byte[] bytes, Throwable cause,int totalRowCnt) throws Exception {
		BcParseEventHandler[] parseEventHandlers = parseEventHandlerList.toArray(new BcParseEventHandler[0]);
		for (int i = 0; i < parseEventHandlers.length; i++) {
			parseEventHandlers[i].characterDecodingException(pageNo, rowNo, totalRowCnt,columnIndex, bytes,cause);
		}
	}

}
