/*
 * Opens one named serial port through the gnu.io library, configures it from a
 * CommSerialParameters object and exposes its raw streams; close() later tears it down. open()
 * looks up the port, opens it under the given application name and timeout, applies line settings
 * and flow control, takes the streams, turns on notifications and a 30 ms receive timeout, then
 * registers this object as ownership listener. A failure while applying settings, taking the
 * streams or setting the receive timeout closes the port before the exception is rethrown. The
 * isOpen flag links the two calls: close() works only after a successful open().
 */
package ext.lib.comm;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import gnu.io.CommPortIdentifier;
import gnu.io.CommPortOwnershipListener;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommSerialConnection extends BcLoggableObject implements CommPortOwnershipListener {

	protected CommSerialParameters serialParameters;
	protected CommPortIdentifier    portId;
	protected SerialPort            serialPort;
	protected boolean               isOpen;

	public OutputStream portOs;
	public InputStream  portIs;


	public synchronized void open(CommSerialParameters serialParameters, int timeout, String appName) throws Exception {
	    //シリアルパラメータ取得
	    this.serialParameters = serialParameters;

		//シリアルポート取得
		try {
			portId = CommPortIdentifier.getPortIdentifier(serialParameters.getPortName());
		} catch (NoSuchPortException ex) {
			// An unknown port name becomes an IOException that carries the library exception as
			// its cause.
			throw new IOException("シリアルポート '" + serialParameters.getPortName() + "' を認識できません。", ex);
		}

		//シリアルポートオープン
		try {
			serialPort = (SerialPort) portId.open(appName, timeout);
		} catch (PortInUseException ex) {
			// This is reached when the port stays owned by another application for the whole
			// timeout.
			throw new IOException("シリアルポート '" + serialParameters.getPortName() + "' をオープンできません。");
		}

		//シリアルポートにパラメータを設定
		try {
			// Must run after serialPort and this.serialParameters are both assigned, because it
			// reads both fields.
			setConnectionParameters();
		} catch (Exception ex) {
			serialPort.close();
			throw ex;
		}

		//入出力ストリーム取得
		try {
			portOs = serialPort.getOutputStream();
			portIs = serialPort.getInputStream();
		} catch (IOException ex) {
			serialPort.close();
			throw ex;
		}

		//シリアルポートの進行イベント受信を指定
		serialPort.notifyOnDataAvailable(true);
		serialPort.notifyOnBreakInterrupt(true);
		try {
			// Reads on portIs give up after 30 ms with no data, instead of blocking without limit.
			serialPort.enableReceiveTimeout(30);
		} catch (UnsupportedCommOperationException ex) {
			serialPort.close();
			throw ex;
		}

		//変更通知に追加
		portId.addPortOwnershipListener(this);

		// Set only once every step above has succeeded, so a failed open leaves isOpen false and
		// close() refuses to run.
		isOpen = true;
	}


	//シリアルポートにパラメータを設定
	public void setConnectionParameters() throws Exception {
		// 既存の設定
	    int oldBaudRate = serialPort.getBaudRate();
		// The port's current settings are kept so that a rejected combination can be copied back
		// into serialParameters, making the object match what the port still runs with.
		int oldDatabits = serialPort.getDataBits();
		int oldStopbits = serialPort.getStopBits();
		int oldParity   = serialPort.getParity();

		// 新しい設定をしてみる
		try {
			serialPort.setSerialPortParams(serialParameters.getBaudRate(), serialParameters.getDataBits(),
					serialParameters.getStopBits(), serialParameters.getParity());
		} catch (UnsupportedCommOperationException ex) {
			// 失敗時は元の設定値に戻す
			serialParameters.setBaudRate(oldBaudRate);
			serialParameters.setDataBits(oldDatabits);
			serialParameters.setStopBits(oldStopbits);
			serialParameters.setParity(oldParity);

		    throw new Exception("Unsupported parameter");
		}

		// フロー制御を設定
		try {
			// Input and output modes are bit flags ORed into one mask, for example RTS/CTS In |
			// RTS/CTS Out enables hardware flow control both ways.
			serialPort.setFlowControlMode(serialParameters.getFlowControlIn() | serialParameters.getFlowControlOut());
		} catch (UnsupportedCommOperationException ex) {
		    throw new Exception("Unsupported flow control");
		}
	}

	// Close the port.
	public synchronized void close() throws Exception {
	    // Closing twice, or closing before open(), throws instead of touching null streams.
	    if(!isOpen) {
	    	throw new Exception("port is not opend");
	    }

		//出力ストリームを閉じる
		try {
			// Each step has its own try block, so a failure is only logged and the remaining
			// streams, the port and the listener are still released.
			portOs.close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}

		//入力ストリームを閉じる
		try {
			portIs.close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}

		//シリアルポートを閉じる
		try {
			serialPort.close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}

		//変更通知を解除
		try {
			portId.removePortOwnershipListener(this);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}

		// Cleared even when some steps above failed, so a later close() throws.
		isOpen = false;
	}
	// ////////////////////////////////////////////////////////////////////////////
	// Process OwnershipEvent
	// ////////////////////////////////////////////////////////////////////////////
	// Called when a port's Ownership changes; nothing to do here.
	@Override
	public void ownershipChange(int type) {
		// Ownership events are ignored; the listener is registered only so it can be removed again
		// in close().
		return;
	}


	// ////////////////////////////////////////////////////////////////////////////
	// 情報の取得
	// ////////////////////////////////////////////////////////////////////////////
	public boolean isOpen() {
		return isOpen;
	}

	public SerialPort getSerialPort() {
		return serialPort;
	}

}
