/*
 * Holds one port's settings as ints in the gnu.io SerialPort constant form that
 * CommSerialConnection passes to the port. Each setting has an int setter for values already in
 * that form, a string setter that parses stored or user text, and a string getter that turns the
 * int back into text for saving. The string setters for data bits, stop bits and parity throw on
 * unrecognised text, while baud rate and flow control accept anything and fall back to a fixed
 * value. CommSerialUtil moves values between this object and maps, Properties and XML through the
 * string methods.
 */
package ext.lib.comm;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcInputValidator;
import ext.lib.comm.CommSerialConstants.Parity;
import ext.lib.comm.CommSerialConstants.SerialPortProperty;

import gnu.io.SerialPort;

public class CommSerialParameters
{
	private String 	portName;
	private int    	baudRate;
	private int    	dataBits;
	private int    	stopBits;
	private int    	parity; 		// None(0), Even(2), Odd(1)
	private int		flowControlIn;
	private int   	flowControlOut;
	

	// ////////////////////////////////////////////////////////////////////////////
	// ポートの設定
	// ////////////////////////////////////////////////////////////////////////////
	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// パラメータの設定
	// ////////////////////////////////////////////////////////////////////////////
	// 設定
	public void setBaudRate(int baudRate) throws Exception {
		this.baudRate = baudRate;
	}

	public void setBaudRate(String baudRateStr) throws Exception {
		// Passes 0 as the default to BcNumberUtil.parseInt; there is no range check, so any
		// integer text is stored as is.
		this.baudRate = BcNumberUtil.parseInt(baudRateStr, 0);
	}

	// 取得
	public int getBaudRate() {
		return baudRate;
	}

	public String getBaudRateString() {
		return Integer.toString(baudRate);
	}


	// 設定
	public void setDataBits(int dataBits) throws Exception {
		this.dataBits = dataBits;
	}

	public void setDataBits(String dataBitsStr) throws Exception {
		// Empty text is rejected with a message from notReasonable before the switch is reached.
		if (BcStringUtil.isEmpty(dataBitsStr)) {
			String msg = BcInputValidator.getInstance().notReasonable(SerialPortProperty.dataBits.name(), dataBitsStr);
			throw new Exception(msg);
		}

		// Only the exact strings "5" to "8" are accepted; text such as "8.0" or " 8" falls to the
		// default branch and throws.
		switch (dataBitsStr) {
			case "5":
				dataBits = SerialPort.DATABITS_5;
				break;
			case "6":
				dataBits = SerialPort.DATABITS_6;
				break;
			case "7":
				dataBits = SerialPort.DATABITS_7;
				break;
			case "8":
				dataBits = SerialPort.DATABITS_8;
				break;
			// case other
			default:
				String msg = BcInputValidator.getInstance().notReasonable(SerialPortProperty.dataBits.name(), dataBitsStr);
				throw new Exception(msg);
		}
	}

	// 取得
	public int getDataBits() {
		return dataBits;
	}

	public String getDataBitsString() {
		return Integer.toString(dataBits);
	}


	// 設定
	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	public void setStopBits(String stopBitsStr) throws Exception {
		if (BcStringUtil.isEmpty(stopBitsStr)) {
			String msg = BcInputValidator.getInstance().notReasonable(SerialPortProperty.stopBits.name(), stopBitsStr);
			throw new Exception(msg);
		}

		// Accepted text is "1", "1.5" or "2"; "1.0" is rejected even though CommSerialConstants
		// lists 1.0F.
		switch (stopBitsStr) {
			case "1":
				stopBits = SerialPort.STOPBITS_1;
				break;
			case "1.5":
				stopBits = SerialPort.STOPBITS_1_5;
				break;
			case "2":
				stopBits = SerialPort.STOPBITS_2;
				break;

			// case other
			default:
				String msg = BcInputValidator.getInstance().notReasonable(SerialPortProperty.stopBits.name(), stopBitsStr);
				throw new Exception(msg);
		}
	}

	// 取得
	public int getStopBits() {
		return stopBits;
	}

	public String getStopBitsString() {
		// Reverses setStopBits(String); any int that is not one of the three constants gives null.
		switch (stopBits) {
			case SerialPort.STOPBITS_1:
				return "1";
			case SerialPort.STOPBITS_1_5:
				return "1.5";
			case SerialPort.STOPBITS_2:
				return "2";
		}
		return null;
	}


	// 設定
	public void setParity(int parity) {
		this.parity = parity;
	}

	public void setParity(String parityStr) throws Exception {
		Parity e = null;
		try {
			// Enum.valueOf throws IllegalArgumentException for an unknown name, which is swallowed
			// so the check below reports it; a null name throws NullPointerException, which is not
			// caught.
			e = Parity.valueOf(parityStr);
		} catch (IllegalArgumentException ex) {
			// 未定義の名前は下でエラーにする
		}
		if(e != null) {
			this.parity = e.value;
		}
		else {
			String msg = BcInputValidator.getInstance().notReasonable(SerialPortProperty.parity.name(), parityStr);
			throw new Exception(msg);
		}
	}

	// 取得
	public int getParity() {
		return parity;
	}

	public String getParityString() {
		// Linear search by stored int, for example parity 2 gives "Even"; an int no constant holds
		// gives null.
		for(Parity e : Parity.values()) {
			if(e.value == (parity)) {
				return e.name();
			}
		}
		return null;
	}


	// ////////////////////////////////////////////////////////////////////////////
	//  フロー制御の設定
	// ////////////////////////////////////////////////////////////////////////////
	// 設定
	public void setFlowControlIn(int flowControlIn)
	{
		this.flowControlIn = flowControlIn;
	}

	public void setFlowControlIn(String flowControlInStr) {
		// Unlike the other string setters this never throws; see stringToFlow for the values
		// unknown text maps to.
		this.flowControlIn = stringToFlow(flowControlInStr);
	}

	// 取得
	public int getFlowControlIn()
	{
		return this.flowControlIn;
	}

	public String getFlowControlInString()
	{
		return flowToString(flowControlIn);
	}


	// 設定
	public void setFlowControlOut(int flowControlOut)
	{
		this.flowControlOut = flowControlOut;
	}

	public void setFlowControlOut(String flowControlOutStr) {
		this.flowControlOut = stringToFlow(flowControlOutStr);
	}

	// 取得
	public int getFlowControlOut() {
		return flowControlOut;
	}

	public String getFlowControlOutString() {
		return flowToString(flowControlOut);
	}


	// ////////////////////////////////////////////////////////////////////////////
	// 制御メソッド
	// ////////////////////////////////////////////////////////////////////////////
	protected int stringToFlow(String flowControl) {
		// Empty text maps to -1 and unrecognised text to FLOWCONTROL_NONE; matching is exact and
		// case-sensitive.
		if (BcStringUtil.isEmpty(flowControl)) {
			return -1;
		}
		if (flowControl.equals("None")) {
			return SerialPort.FLOWCONTROL_NONE;
		} else if (flowControl.equals("Xon/Xoff Out")) {
			return SerialPort.FLOWCONTROL_XONXOFF_OUT;
		} else if (flowControl.equals("Xon/Xoff In")) {
			return SerialPort.FLOWCONTROL_XONXOFF_IN;
		} else if (flowControl.equals("RTS/CTS In")) {
			return SerialPort.FLOWCONTROL_RTSCTS_IN;
		} else if (flowControl.equals("RTS/CTS Out")) {
			return SerialPort.FLOWCONTROL_RTSCTS_OUT;
		}
		return SerialPort.FLOWCONTROL_NONE;
	}

	protected String flowToString(int flowControl) {
		// Any other int, including -1 from empty text or a combined In|Out mask, is written as
		// "None", so reading it back yields FLOWCONTROL_NONE.
		switch (flowControl) {
			case SerialPort.FLOWCONTROL_NONE:
				return "None";
			case SerialPort.FLOWCONTROL_XONXOFF_OUT:
				return "Xon/Xoff Out";
			case SerialPort.FLOWCONTROL_XONXOFF_IN:
				return "Xon/Xoff In";
			case SerialPort.FLOWCONTROL_RTSCTS_IN:
				return "RTS/CTS In";
			case SerialPort.FLOWCONTROL_RTSCTS_OUT:
				return "RTS/CTS Out";
		}
		return "None";
	}

}
