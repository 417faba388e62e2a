/*
 * Base packet for the remote-call protocol, holding an id, a type byte set by subclass
 * constructors, and a map of data values. Values go into the map either under explicit keys or by
 * position: addData advances the dataIndex cursor and stores under createKey(0), createKey(1), and
 * so on. The no-argument getData* readers advance the same cursor, so after writing,
 * setDataIndex(-1) must be called before reading back in write order. Only clear, clone and
 * putData(Object, Object) lock dataMap.
 */
package ext.lib.rmi.model;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * リモートオブジェクト処理の送受信パケットの親。
 */
public class RmiPacket
	implements Serializable, Cloneable {
	/**
	 * シリアルバージョンＩＤ。
	 */
	private static final long serialVersionUID = -851831487037992150L;

	/**
	 * パケットＩＤ。
	 */
	protected long id = -1;

	/**
	 * パケットタイプ。
	 */
	protected byte packetType;

	/**
	 * データ用Map用INDEX。
	 */
	protected short dataIndex = -1;

	/**
	 * データ用Map。
	 */
	protected Map<Object, Object> dataMap = new HashMap<Object, Object>(4);

	/**
	 * パケットをクリアする。
	 */
	public void clear() {
		// Locks the same map object as putData(Object, Object) and clone; the other put and get
		// overloads take no lock.
		synchronized (dataMap) {
			id = -1;
			dataMap.clear();

			// At -1, the next addData or positional getData uses key 0.
			dataIndex = -1;
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Widens the byte to int, so callers can switch on it against the byte type constants.
	 */
	public int getPacketType() {
		return packetType;
	}

	protected void setPacketType(byte packetType) {
		this.packetType = packetType;
	}

	public Map<Object, Object> getDataMap() {
		return dataMap;
	}

	/**
	 * The synchronized blocks lock whatever map this field holds at the time, so after replacement
	 * they lock the new map.
	 */
	public void setDataMap(Map<Object, Object> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * 指定キーで値をdata Mapに格納する。
	 */
	public void putData(Object key, Object value) {
		synchronized (dataMap) {
			dataMap.put(key, value);
		}
	}

	/**
	 * Boxes and stores without taking the map lock, as does the boolean overload.
	 */
	public void putData(Object key, int value) {
		dataMap.put(key, Integer.valueOf(value));
	}

	public void putData(Object key, boolean value) {
		dataMap.put(key, Boolean.valueOf(value));
	}

	/**
	 * クラス名のキーでDataを格納。
	 */
	public void putDataClassNameKey(Object value) {
		// The key is the runtime class name: a String value is stored under "java.lang.String",
		// which getObjectByClass(String.class) reads back. A second value of the same class
		// overwrites the first.
		dataMap.put(value.getClass().getName(), value);
	}

	/**
	 * dataMap に格納する。
	 * @param value
	 */
	public void addData(Object value) throws Exception {
		// Pre-increment, so the first addData after clear stores under key 0.
		dataIndex++;
		putData(createKey(dataIndex), value);
	}

	/**
	 * @param index
	 * addDataするKeyを作成する
	 */
	protected Object createKey(int index) throws Exception {
		// Every positional method and hasMoreData builds its key here, so an override changes all
		// of them together.
		return new Integer(index);
	}

	/**
	 * 指定キーの情報を消す
	 * @param key
	 */
	public void removeData(Object key) {
		dataMap.remove(key);
	}

	public Object getObject(Object key) {
		return dataMap.get(key);
	}

	public Object getObjectByClass(Class clazz) {
		return dataMap.get(clazz.getName());
	}

	public String getDataAsString(Object key) throws Exception {
		Object value = dataMap.get(key);
		if (null == value) {
			return null;
		}

		// Converts any non-null stored value to a String; a missing key returns null without
		// conversion.
		value = BcObjectConvertor.objectConvert(value, String.class, null, null);
		return (String) value;
	}

	public Long getDataAsLong(Object key) {
		// A plain cast: a missing key gives null, and a value of another type throws
		// ClassCastException. The Integer, Short, Number, Calendar and byte[] getters behave the
		// same way.
		return (Long) dataMap.get(key);
	}

	public Integer getDataAsInteger(Object key) {
		return (Integer) dataMap.get(key);
	}

	public Short getDataAsShort(Object key) {
		return (Short) dataMap.get(key);
	}

	public Number getDataAsNumber(Object key) {
		return (Number) dataMap.get(key);
	}

	public boolean getDataAsBoolean(Object key) {
		Object value = dataMap.get(key);
		// Unboxing means a missing key throws NullPointerException rather than returning false.
		return ((Boolean) value).booleanValue();
	}

	public Calendar getDataAsCalendar(Object key) {
		return (Calendar) dataMap.get(key);
	}

	public byte[] getDataAsByteArray(Object key) {
		return (byte[]) dataMap.get(key);
	}

	/**
	 * @return Object
	 */
	public Object getData() throws Exception {
		// Each call uses up one slot, even when that key is absent; reading past the last slot
		// returns null.
		dataIndex++;
		return getObject(createKey(dataIndex));
	}

	/**
	 * @return String
	 */
	public String getDataAsString() throws Exception {
		dataIndex++;
		return getDataAsString(createKey(dataIndex));
	}

	/**
	 * @return  Long
	 */
	public Long getDataAsLong() throws Exception {
		dataIndex++;
		return getDataAsLong(createKey(dataIndex));
	}

	/**
	 * @return  Integer
	 */
	public Integer getDataAsInteger() throws Exception {
		dataIndex++;
		return getDataAsInteger(createKey(dataIndex));
	}

	/**
	 * @return Short
	 */
	public Short getDataAsShort() throws Exception {
		dataIndex++;
		return getDataAsShort(createKey(dataIndex));
	}

	/**
	 * @return Number
	 */
	public Number getDataAsNumber() throws Exception {
		dataIndex++;
		return getDataAsNumber(createKey(dataIndex));
	}

	/**
	 * @return boolean
	 */
	public boolean getDataAsBoolean() throws Exception {
		dataIndex++;
		return getDataAsBoolean(createKey(dataIndex));
	}

	/**
	 * @return Calendar
	 */
	public Calendar getDataAsCalendar() throws Exception {
		dataIndex++;
		return getDataAsCalendar(createKey(dataIndex));
	}

	/**
	 * @return byte[]
	 */
	public byte[] getDataAsByteArray() throws Exception {
		dataIndex++;
		return getDataAsByteArray(createKey(dataIndex));
	}

	/**
	 * dataIndex をセット
	 * @param dataIndex
	 */
	public void setDataIndex(int dataIndex) {
		// Narrowed to short, so values outside its range wrap; for example, 40000 becomes -25536.
		this.dataIndex = (short) dataIndex;
	}

	/**
	 * dataMap にまだデータがあるかどうかを判断する。
	 * @return boolean
	 */
	public boolean hasMoreData() throws Exception {
		// Looks at the next slot without moving the cursor; a slot that holds null also reports no
		// more data.
		Object value = getObject(createKey(dataIndex + 1));
		if (value != null) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		synchronized (dataMap) {
			try {
				RmiPacket obj = (RmiPacket) super.clone();
				// Gives the copy its own map, so later puts on either packet do not show in the
				// other; all other fields are copied shallowly by Object.clone.
				obj.dataMap = new HashMap<Object, Object>(2);
				BcCollectionUtil.copy(this.dataMap, obj.dataMap, true);
				return obj;
			} catch (Exception ex) {
				// Any failure, including CloneNotSupportedException, leaves as an unchecked
				// RuntimeException.
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Includes only the map size and the cursor, not the id or the packet type.
		String str = new StringBuilder(" dataMap.size()=")
			.append(dataMap.size())
			.append(" dataIndex=")
			.append(dataIndex)
			.toString();
		return str;
	}
}
