package ext.appfw.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.net.BcAddressPort;
import ext.base.net.BcConnectionCondition;
import ext.base.xml.BcXmlUtil;

import java.util.Calendar;

import org.w3c.dom.Node;

/**
 * XMLユーティリティ
 */
public final class AfbXmlUtil {

  //***********************************
  //コンストラクタ
  //***********************************
  private AfbXmlUtil() {
    super();
  }


  //***********************************
  //メソッド
  //***********************************
  //**********************************************
  //ノードから日付を抜き出す
  //**********************************************
  /**
   * 日付文字列を独自フォーマットで解析したCalendarオブジェクトを取得するメソッド。<br>
   * フォーマットは、以下のように取り扱う。<br>
   * <br>
   * ex.1：<br>
   * <date format="yyyy/MM/dd">2009/01/04</date><br>
   * →2009年01月04日で取り扱う。<br>
   * <br>
   * ex.2：<br>
   * <date format="yyyy/M/d">2010/1/5</date>
   * →2010年01月05日で取り扱う。<br>
   * <br>
   * <br>
   * ex.3：<br>
   * <requestDate format="yy/M/d">10/5/4</requestDate><br>
   * →2010年05月04日で取り扱う。<br>
   * <br>
   * <br>
   * ex.4：<br>
   * <requestDate format="yy/MM/dd">10/05/06</requestDate><br>
   * →2010年05月06日で取り扱う。<br>
   * <br>
   * <br>
   * 文字をフォーマットに従って、データを解析するだけであるので、<br>
   * XMLDate型のようにバリデーションなどは行わない。<br>
   * <br>
   * フォーマットが解析不可能な場合やフォーマット外の文字があった場合はnullを返す。<br>
   * <br>
   * @param baseNode
   * @param path
   * @return
   * @throws Exception
   */
  public static Calendar parseDate(Node baseNode,String path) throws Exception {
    // A missing node gives null, the same as an empty or unparsable date.
    Node domNode = BcXmlUtil.getNode(baseNode, path,false);
    if (domNode == null) {
    	return null;
    }

    //日付
    String strValue = BcXmlUtil.getValue(domNode,Node.TEXT_NODE,null);
    // Empty or missing text returns null without reading the format.
    if (!BcStringUtil.isEmpty(strValue)) {
      //フォーマット取得
      String formatPattern = BcXmlUtil.getAttribute(domNode,AfbConstants.TAG_format,"yyyy/MM/dd");
      //日付取得
      Calendar calendar = null;
      // Any parse failure is swallowed, and the method returns null instead of throwing.
      try {
        calendar = BcTimeUtil.toCalendar(strValue,formatPattern);
      } catch(Exception e) {
        //nullを返却する。
      }
      return calendar;
    }else{
      return null;
    }
  }


  //***********************************************
  //ノードからアドレス+ポートを抜き出す
  //***********************************************
  /**
   * アドレスポートを解析する。
   * @param baseNode
   * @param addressPort
   */
  public static void parseAddressPort(Node baseNode,BcAddressPort addressPort) throws Exception {
    //ホストアドレス・ポート読み込み
    addressPort.address = BcXmlUtil.getTextValue(baseNode, "address");
    // A missing or non-numeric port becomes -1. The address is copied as is, even if absent.
    addressPort.port = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, "port"),-1);
  }

  /**
   * アドレスポートを解析する。
   * @param baseNode
   */
  public static BcAddressPort parseAddressPort(Node baseNode) throws Exception {
    // Convenience overload that fills a new BcAddressPort.
    BcAddressPort addressPort = new BcAddressPort();
    parseAddressPort(baseNode,addressPort);
    return addressPort;
  }

  //***********************************************
  //通信属性
  //***********************************************
  /**
   * 通信条件解析
   * @param baseNode
   * @param connectionCondition
   */
  public static void parseConnectionCondition(Node baseNode,BcConnectionCondition connectionCondition) throws Exception {
    //接続時間取得
    connectionCondition.connectionTimeout = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode,"connectionTimeout"),-1);
    // Either timeout becomes -1 when its element is missing or not a number.
    connectionCondition.socketTimeout = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode,"socketTimeout"),-1);
  }
}
