/*
 * Shared names and option lists for serial settings. The PK_ keys name entries in a Properties
 * object and the TAG_ names name XML elements; CommSerialUtil uses both to store and load
 * CommSerialParameters. The arrays and the Parity enum give the values a setting may take, spelled
 * as the string setters of CommSerialParameters accept them.
 */
package ext.lib.comm;

public class CommSerialConstants {
	public static final String PK_portName = "portName";
	public static final String PK_baudRate = "baudRate";
	public static final String PK_dataBits = "dataBits";
	public static final String PK_stopBits = "stopBits";
	public static final String PK_parity = "parity";
	public static final String PK_flowControlIn = "flowControlIn";
	public static final String PK_flowControlOut = "flowControlOut";

	public static final String TAG_serialPort = "serialPort";
	public static final String TAG_portName = "portName";
	public static final String TAG_baudRate = "baudRate";
	public static final String TAG_dataBits = "dataBits";
	public static final String TAG_stopBits = "stopBits";
	public static final String TAG_parity = "parity";
	public static final String TAG_flowControlIn = "flowControlIn";
	public static final String TAG_flowControlOut = "flowControlOut";


	private CommSerialConstants(){
	}

	/**
	 * CommSerialUtil.setSerialParameters uses name() of these constants as map keys, and
	 * validation messages use it as the field name.
	 */
	public enum SerialPortProperty {
		portName,
		baudRate,
		dataBits,
		stopBits,
		parity,
		flowControlIn,
		flowControlOut
	};

	/**
	 * value is the int stored in CommSerialParameters.parity; setParity(String) looks constants up
	 * by their exact, case-sensitive name.
	 */
	public enum Parity {
		None(0),
		Even(2),
		Odd(1);

		public final int value;
		Parity(int value) {
			this.value = value;
		}
	}


	/**
	 * Candidate rates for a selection list; setBaudRate does not check input against this list.
	 */
	public static final int[]   baudRates  = new int[]{
		110,
		300,
		1200,
		2400,
		4800,
		9600,
		14400,
		19200,
		28800,
		38400,
		57600,
		115200,
		152000,
		230400,
		460800,
		921600
	};
	public static final int[]   dataBits   = new int[]{5, 6, 7, 8};
	public static final float[] stopBits   = new float[]{
		1.0F,
		1.5F,
		2.0F
	};
	/**
	 * Each string equals a Parity constant name, so any entry passes setParity(String).
	 */
	public static final String[] paritys   = new String[]{"None", "Even", "Odd"};

	/**
	 * The In and Out lists hold exactly the strings that CommSerialParameters.stringToFlow
	 * recognises, apart from the direction each is used for.
	 */
	public static final String[] flowIns  = new String[]{
		"None",
		"Xon/Xoff In",
		"RTS/CTS In"
	};
	public static final String[] flowOuts = new String[]{
		"None",
		"Xon/Xoff Out",
		"RTS/CTS Out"
	};
}
