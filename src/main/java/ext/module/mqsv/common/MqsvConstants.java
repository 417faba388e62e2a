/*
 * Holds the tag and attribute-value names used by the message server's XML requests, responses and
 * configuration, along with static helpers for building and reading that XML. createRespons builds
 * a document with a respons element holding a status child and, optionally, a message child.
 * createTimeElement writes a formatted date as element text and records its pattern in a format
 * attribute. parseDate reads such an element back, using that attribute to choose the pattern. The
 * class cannot be instantiated, so every member is used statically.
 */
package ext.module.mqsv.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.xml.BcXmlUtil;

import java.io.Serializable;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 共通処理で使用する値のクラス<br>
 *
 */
public class MqsvConstants implements Serializable {

	private static final long serialVersionUID = 6143855556764064659L;

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private MqsvConstants() {}

	//====================================================================
	//	定数
	//====================================================================
	/** XMLタグ。[config] */
	public static final String	TAG_config		= "config";
	/** XMLタグ */
	public static final String	TAG_request		= "request";
	/** XMLタグ */
	public static final String	TAG_respons		= "respons";
	/** XMLタグ */
	public static final String	TAG_notice		= "notice";
	/** XMLタグ。[status] */
	public static final String	TAG_status		= "status";
	/** XMLタグ属性値。[valid] */
	public static final String	VAL_valid		= "valid";
	/** XMLタグ属性値。[objectNotFound] */
	public static final String	VAL_objectNotFound	= "objectNotFound";
	/** XMLタグ属性値。[exception] */
	public static final String	VAL_exception		= "exception";
	/** XMLタグ属性値。[tagSetVersion] */
	public static final String	TAG_tagSetVersion	= "tagSetVersion";
	/** XMLタグ。[message] */
	public static final String	TAG_message		= "message";
	/** XMLタグ。[metaData] */
	public static final String	TAG_metaData		= "metaData";
	/** XMLタグ。[entryDateTime] */
	public static final String	TAG_entryDateTime	= "entryDateTime";

	/** XMLタグ。[entryMessageListener] */
	public static final String	TAG_entryMessageListener	= "entryMessageListener";
	/** XMLタグ。[protocol] */
	public static final String	TAG_protocol		= "protocol";
	/** XMLタグ。[socket:xml] */
	public static final String	VAL_socketXml	= "socket:xml";
	/** XMLタグ。[compression] */
	public static final String	VAL_compression	= "compression";
	/** XMLタグ。[target] */
	public static final String	TAG_target		= "target";
	/** XMLタグ。[dataCashMax] */
	public static final String	TAG_dataCashMax	= "dataCashMax";
	/** XMLタグ。[retryWait] */
	public static final String	TAG_retryWait	= "retryWait";
	/** XMLタグ。[retryMax] */
	public static final String	TAG_retryMax	= "retryMax";
	/** XMLタグ。[removeMessageListener] */
	public static final String	TAG_removeMessageListener		= "removeMessageListener";
	/** XMLタグ。[messageId] */
	public static final String	TAG_messageId		= "messageId";
	/** XMLタグ。[address] */
	public static final String	TAG_address		= "address";
	/** XMLタグ。[port] */
	public static final String	TAG_port		= "port";
	/** XMLタグ。[timeout] */
	public static final String	TAG_timeout		= "timeout";
	/** XMLタグ。[startup] */
	public static final String	TAG_startup		= "startup";
	/** XMLタグ。[debug] */
	public static final String	TAG_debug		= "debug";
	/** XMLタグ。[logLevel] */
	public static final String	TAG_logLevel		= "logLevel";
	/** XMLタグ。[format] */
	public static final String	TAG_format		= "format";
	/** XMLタグ。[lookAndFeel] */
	public static final String	TAG_lookAndFeel	= "lookAndFeel";
	/** XMLタグ。[default] */
	public static final String	TAG_default		= "default";
	/** XMLタグ。[title] */
	public static final String	TAG_title		= "title";
	/** XMLタグ。[valid] */
	public static final String	TAG_valid		= "valid";
	/** XMLタグ。[property] */
	public static final String	TAG_property		= "property";
	/** XMLタグ。[key] */
	public static final String	TAG_key		= "key";
	/** XMLタグ。[value] */
	public static final String	TAG_value		= "value";
	/** XMLタグ。[device] */
	public static final String	TAG_device		= "device";
	/** XMLタグ。[recentFile] */
	public static final String	TAG_recentFile		= "recentFile";
	/** XMLタグ。[recentDir] */
	public static final String	TAG_recentDir		= "recentDir";

	//====================================================================
	//	メソッド
	//====================================================================
	/**
	 * レスポンスを作成 <br>
	 *
	 * @param strVal	ステータス
	 * @param message	メッセージ
	 * @return	ドキュメント
	 * @throws Exception
	 */
	public static Document createRespons( final String strVal, String message ) throws Exception {

		// The respons element built below is appended directly to this document, so the reply's
		// structure comes entirely from the appends that follow.
		Document xmlDoc = BcXmlUtil.createDocument("root", false );

		Element rootElem = xmlDoc.createElement(MqsvConstants.TAG_respons);
		xmlDoc.appendChild( rootElem );
		Element elemL1 = null;

		// The status element is always written, carrying strVal as its text; for example,
		// createRespons("true") gives respons > status "true" with no message element.
		elemL1 = xmlDoc.createElement(MqsvConstants.TAG_status);
		rootElem.appendChild( elemL1 );
		elemL1.appendChild( xmlDoc.createTextNode( strVal ) );

		// The message element is added only when message is non-empty, which is why the
		// one-argument overload, passing null, leaves it out.
		if ( !BcStringUtil.isEmpty(message) ) {
			elemL1 = xmlDoc.createElement(MqsvConstants.TAG_message);
			rootElem.appendChild( elemL1 );
			elemL1.appendChild( xmlDoc.createTextNode( message ) );
		}

		return xmlDoc;
	}

	/**
	 * レスポンスを作成 <br>
	 *
	 * @param strVal	ステータス
	 * @return	ドキュメント
	 * @throws Exception
	 */
	public static Document createRespons( final String strVal ) throws Exception {
		// Delegates with a null message, so the reply holds only the status element.
		return createRespons( strVal, null );
	}

	/**
	 * 日付タグを生成<br>
	 *
	 * @param baseNode
	 * @param tagName
	 * @param calendar	設定するオブジェクト
	 * @param pattern	日付形式
	 * @return	生成した要素
	 */
	public static Element createTimeElement(final Node baseNode, final String tagName, Calendar calendar, final String pattern) {
		// baseNode must sit inside a document rather than be the Document itself, because a
		// Document's getOwnerDocument returns null.
		Document xmlDoc = baseNode.getOwnerDocument();
		// The new element is created in baseNode's document but never appended, so the caller must
		// attach it to the tree.
		Element elem1 = xmlDoc.createElement(tagName);
		// Records the pattern alongside the text so that parseDate can parse the value with the
		// same pattern it was written with.
		elem1.setAttribute("format",pattern);
		elem1.appendChild(xmlDoc.createTextNode(BcTimeUtil.toString(calendar, pattern)));
		return elem1;
	}
	
	/**
	 * 日付タグ要素を読み込む<br>
	 *
	 * @param baseNode	ルート要素
	 * @param path	XPath
	 * @return	設定したオブジェクト
	 * @throws Exception
	 */
	public static Calendar parseDate(final Node baseNode, final String path) throws Exception {
		Node domNode = BcXmlUtil.getNode(baseNode, path, false);
		// Returns null when nothing is found at path.
		if(domNode == null) return null;

		String strValue;
		String formatPattern;
		strValue = BcXmlUtil.getValue( domNode, 3 , null );

		// An empty or absent value returns null without parsing.
		if ( !BcStringUtil.isEmpty(strValue) ) {
			// Falls back to yyyy/MM/dd when the element has no format attribute.
			formatPattern = BcXmlUtil.getAttribute( domNode, "format" , "yyyy/MM/dd" );

			Calendar calendar = null;
			try {
				calendar = BcTimeUtil.toCalendar( strValue , formatPattern );
			} catch( Exception ex ) {
				calendar = null;
			}
			return calendar;
		}

		return null;

	}

}
