/*
 * Converts CommSerialParameters to and from a Map, a Properties object and a DOM element, and
 * gives a text label for serial port event types. Every loading path goes through the string
 * setters of CommSerialParameters, so all sources get the same parsing and the same exceptions.
 * Every saving path goes through the string getters, so saved text can be loaded again. Loading
 * fills an existing object field by field, so an exception partway leaves the fields set before it
 * changed.
 */
package ext.lib.comm;

import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;

import gnu.io.SerialPortEvent;

import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommSerialUtil {
	private CommSerialUtil(){
	}


	// ////////////////////////////////////////////////////////////////////////////
	// Event処理
	// ////////////////////////////////////////////////////////////////////////////
	public static String getEvenText(int evType) {
		// Unknown types, including DATA_AVAILABLE, which has no case here, give "unknown event:"
		// followed by the number.
		String str = "";
		switch (evType) {
		case SerialPortEvent.CD:
			str = "Carrier detect";
			break;
		case SerialPortEvent.CTS:
			str = "Clear to send";
			break;
		case SerialPortEvent.DSR:
			str = "Data set ready";
			break;
		case SerialPortEvent.RI:
			str = "Ring indicator";
			break;
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			str = "Output buffer is empty";
			break;
		case SerialPortEvent.PE:
			str = "Parity error";
			break;
		case SerialPortEvent.FE:
			str = "Framing error";
			break;
		case SerialPortEvent.BI:
			str = "Break interrupt";
			break;
		default:
			str = "unknown event:" + evType;
		}
		return str;
	}



	/**
	 * Fields are set in fixed order starting with portName, so an exception on, say, dataBits
	 * leaves portName and baudRate already updated in serialParam.
	 */
	public static void setSerialParameters(CommSerialParameters serialParam, Map valueMap) throws Exception {
		serialParam.setPortName(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.portName.name())));
		serialParam.setBaudRate(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.baudRate.name())));
		serialParam.setDataBits(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.dataBits.name())));
		serialParam.setStopBits(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.stopBits.name())));
		serialParam.setParity(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.parity.name())));
		serialParam.setFlowControlIn(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.flowControlIn.name())));
		serialParam.setFlowControlOut(BcStringUtil.toString(valueMap.get(CommSerialConstants.SerialPortProperty.flowControlOut.name())));
	}

	/**
	 * Any exception from parsing propagates, so no partly filled object is returned.
	 */
	public static CommSerialParameters createSerialParameters(Map valueMap) throws Exception {
		CommSerialParameters serialParam = new CommSerialParameters();
		setSerialParameters(serialParam, valueMap);

		return serialParam;
	}



	// ////////////////////////////////////////////////////////////////////////////
	// Property(static)
	// ////////////////////////////////////////////////////////////////////////////
	public static void toSerialParameters(Properties props, CommSerialParameters serialParam) throws Exception {
		// Values are cast to String, so a non-string entry throws ClassCastException; a missing
		// key passes null to the setter.
		serialParam.setPortName((String)props.get(CommSerialConstants.PK_portName));
		serialParam.setBaudRate((String)props.get(CommSerialConstants.PK_baudRate));
		serialParam.setDataBits((String)props.get(CommSerialConstants.PK_dataBits));
		serialParam.setStopBits((String)props.get(CommSerialConstants.PK_stopBits));
		serialParam.setParity((String)props.get(CommSerialConstants.PK_parity));
		serialParam.setFlowControlIn((String)props.get(CommSerialConstants.PK_flowControlIn));
		serialParam.setFlowControlOut((String)props.get(CommSerialConstants.PK_flowControlOut));
	}

	/**
	 * Requires port name, stop bits and parity to be set to known values: their getters can return
	 * null, and Properties, being a Hashtable, throws NullPointerException on a null value.
	 */
	public static void toProperties(CommSerialParameters serialParam, Properties props) {
		props.put(CommSerialConstants.PK_portName, serialParam.getPortName());
		props.put(CommSerialConstants.PK_baudRate, serialParam.getBaudRateString());
		props.put(CommSerialConstants.PK_dataBits, serialParam.getDataBitsString());
		props.put(CommSerialConstants.PK_stopBits, serialParam.getStopBitsString());
		props.put(CommSerialConstants.PK_parity, serialParam.getParityString());
		props.put(CommSerialConstants.PK_flowControlIn, serialParam.getFlowControlInString());
		props.put(CommSerialConstants.PK_flowControlOut, serialParam.getFlowControlOutString());
	}



	// ////////////////////////////////////////////////////////////////////////////
	// XML(static)
	// ////////////////////////////////////////////////////////////////////////////
	public static void parseSerialPort(Node domNode, CommSerialParameters serialParam) throws Exception {
		String textVal;

		NodeList domNodeList = domNode.getChildNodes();
		// Only direct children are read; elements are matched by exact name, others and whitespace
		// text nodes are skipped, and a repeated element overwrites the earlier value.
		for (int i = 0; i < domNodeList.getLength(); i++) {
			Node domNode2 = domNodeList.item(i);

			if (domNode2.getNodeName().equals(CommSerialConstants.TAG_portName)) {
				// BcXmlUtil.getValue is given "" as its default, so an element without text passes
				// "" to the setter; for data bits, stop bits and parity that throws.
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setPortName(textVal);
			} else if (domNode2.getNodeName().equals(CommSerialConstants.TAG_baudRate)) {
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setBaudRate(textVal);
			} else if (domNode2.getNodeName().equals(CommSerialConstants.TAG_dataBits)) {
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setDataBits(textVal);
			} else if (domNode2.getNodeName().equals(CommSerialConstants.TAG_stopBits)) {
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setStopBits(textVal);
			} else if (domNode2.getNodeName().equals(CommSerialConstants.TAG_parity)) {
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setParity(textVal);
			} else if (domNode2.getNodeName().equals(CommSerialConstants.TAG_flowControlIn)) {
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setFlowControlIn(textVal);
			} else if (domNode2.getNodeName().equals(CommSerialConstants.TAG_flowControlOut)) {
				textVal = BcXmlUtil.getValue(domNode2, Node.TEXT_NODE, "");
				serialParam.setFlowControlOut(textVal);
			}
		}
	}

	public static Node createSerialPortNodes(CommSerialParameters serialParam, Node parentNode) throws Exception {
		Document domDoc = parentNode.getOwnerDocument();

		//既存を消す
		Node serialPortNode = BcXmlUtil.getFirstNode(parentNode, CommSerialConstants.TAG_serialPort);
		if (serialPortNode == null) {
			serialPortNode = domDoc.createElement(CommSerialConstants.TAG_serialPort);
		}
		BcXmlUtil.deleteAllChild(serialPortNode);
		// The DOM moves a node that is already a child, so a reused element ends up last under
		// parentNode and is never duplicated.
		parentNode.appendChild(serialPortNode);

		//シリアルポートエレメント作成
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_portName, serialParam.getPortName());
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_baudRate, serialParam.getBaudRateString());
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_dataBits, serialParam.getDataBitsString());
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_stopBits, serialParam.getStopBitsString());
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_parity, serialParam.getParityString());
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_flowControlIn, serialParam.getFlowControlInString());
		BcXmlUtil.setTextValue(serialPortNode, CommSerialConstants.TAG_flowControlOut, serialParam.getFlowControlOutString());

		return serialPortNode;
	}

}
