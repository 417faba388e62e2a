/*
 * Sends XML request messages to a server over a plain TCP socket and logs any XML reply. Each
 * request method calls connect, builds a document whose request element holds one operation
 * element, passes it to send, optionally calls recieve, and then closes the socket. The socket
 * field is therefore shared state: it must be opened before send or recieve, and every new request
 * replaces it. The remove-listener request carries a receiver address and port, while the person
 * and section requests carry only the operation name and read a reply. main sets up the host and
 * receiver ports and creates a message accept thread for the receiver port.
 */
package ext.module.mqsv.server;

import ext.base.core.BcConstants;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class MqsvServiceTest
{
  /**
   * Holds the connection opened by the last connect call; it is null until then, so calling send
   * or recieve first fails with a NullPointerException.
   */
  protected Socket socket;

  public void connect(String hostAddress, int port) throws Exception
  {
    BcLogUtil.debug("connect.hostAddress=" + hostAddress);
    BcLogUtil.debug("connect.port=" + port);
    socket = new Socket(hostAddress, port);
  }

  public void send(Object obj) throws Exception
  {
    // Only a byte array or a Document is written; any other object, null included, matches neither
    // check and nothing is sent.
    if (obj instanceof byte[])
    {
      OutputStream os = socket.getOutputStream();
      os.write((byte[]) obj);
      // Flushing pushes the buffered bytes out before the caller waits for a reply.
      os.flush();
    }
    else if (obj instanceof Document)
    {
      Document xmlDoc = (Document) obj;
      BcXmlUtil.output(xmlDoc, socket.getOutputStream(), false);
    }
  }

  public void recieve() throws Exception
  {
    // 返信パケットをバッファ配列に読み込む。
    byte[] byteArray = BcStreamUtil.read(socket.getInputStream());

    // バッファ配列からXML文書オブジェクトを作成する。
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
    InputSource inputSource = new InputSource(byteArrayInputStream);
    // The parser is told to read the reply bytes as Shift_JIS rather than guessing the encoding.
    inputSource.setEncoding("SJIS");
    Document xmlDoc = BcXmlUtil.createDocument(inputSource);
    // XML文書オブジェクトをログに出力する。
    BcLogUtil.debug(BcXmlUtil.toString(xmlDoc, BcConstants.baseCharset.name(), true));

  }

  //----------------------------------------------------------------------------
  // 受信終了リクエスト
  //----------------------------------------------------------------------------
  public void request_removeMessageListener(String hostAddress, int hostPortNo, String recievAddress, int recievPortNo) throws Exception
  {
    // 接続する。
    connect(hostAddress, hostPortNo);

    // リクエストのXML文書データを作成する。
    //<request>
    //  <removeMessageListener>
    //    <address> address </address>
    //    <port> port </port>
    //  </removeMessageListener>
    //</request>
    Document xmlDoc = BcXmlUtil.createDocument("root", false);
    Element rootElem = xmlDoc.createElement("request");
    xmlDoc.appendChild(rootElem);
    Element elem1 = null;
    Element elem2 = null;
    {
      elem1 = xmlDoc.createElement("removeMessageListener");
      rootElem.appendChild(elem1);

      elem2 = xmlDoc.createElement("address");
      elem1.appendChild(elem2);
      elem2.appendChild(xmlDoc.createTextNode(recievAddress));

      elem2 = xmlDoc.createElement("port");
      elem1.appendChild(elem2);
      // The port goes out as decimal text, so 9012 is sent as the string "9012".
      elem2.appendChild(xmlDoc.createTextNode(Integer.toString(recievPortNo)));
    }

    // パケットを送信する。
    send(xmlDoc);

    // closeする。
    socket.close();
  }

  //----------------------------------------------------------------------------
  //  氏名情報取得リクエスト電文
  //----------------------------------------------------------------------------
  public void request_getPerson(String hostAddress, int hostPortNo, String recievAddress, int recievPortNo) throws Exception
  {
    //リクエスト送出部分
    BcLogUtil.debug("request_getPerson:");

    // 接続する。
    connect(hostAddress, hostPortNo);

    //リクエストのXML文書データを作成する。
    //<request>
    // <getPerson>
    // </getPerson>
    //</request>
    Document xmlDoc = BcXmlUtil.createDocument("root", false);
    // Same envelope as the remove-listener request, but the operation element is empty and the
    // server's reply is read before the socket is closed.
    Element rootElem = xmlDoc.createElement("request");
    xmlDoc.appendChild(rootElem);
    Element elem1 = null;
    {
      elem1 = xmlDoc.createElement("getPerson");
      rootElem.appendChild(elem1);
    }

    //パケットを送信
    send(xmlDoc);

    //受信パケットのXML文書データを出力
    recieve();

    // closeする。
    socket.close();
  }

  //----------------------------------------------------------------------------
  //  部門情報取得リクエスト電文
  //----------------------------------------------------------------------------
  public void request_getSection(String hostAddress, int hostPortNo, String recievAddress, int recievPortNo) throws Exception
  {
    //リクエスト送出部分
    BcLogUtil.error("request_getSection:");

    // 接続する。
    connect(hostAddress, hostPortNo);

    //リクエストのXML文書データを作成する。
    //<request>
    // <getSection>
    // </getSection>
    //</request>
    Document xmlDoc = BcXmlUtil.createDocument("root", false);
    Element rootElem = xmlDoc.createElement("request");
    xmlDoc.appendChild(rootElem);
    Element elem1 = null;
    {
      elem1 = xmlDoc.createElement("getSection");
      rootElem.appendChild(elem1);
    }

    //パケットを送信
    send(xmlDoc);

    //受信パケットのXML文書データを出力
    recieve();

    // closeする。
    socket.close();
  }

  public static void main(String[] args)
  {
    //リクエスト送出部ネットワーク情報
    String hostAddress = "testhost.example";
    // Requests go to port 9011, while the receiver side uses 9012, which is handed to the accept
    // thread below.
    int hostPortNo = 9011;

    //受信部ネットワーク情報
    String recieveAddress = "testhost.example";
    int recievePortNo = 9012;

    try
    {
      // 受信部
      EssMsgAcceptThread msgAcceptThread = new EssMsgAcceptThread(recievePortNo);

      // リクエスト送出部
      MqsvServiceTest qs = new MqsvServiceTest();
    }
    catch (Exception ex)
    {
      // Any failure while creating the thread or the instance is only logged, and main then
      // returns.
      BcLogUtil.error(ex);
    }
  }
}
