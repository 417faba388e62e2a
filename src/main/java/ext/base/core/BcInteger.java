/*
 * A mutable int holder that compares and tests equality against any Number.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.io.Serializable;

/**
 * Integerの代替クラスです。
 **/
public class BcInteger implements Serializable, Cloneable, Comparable<Number> {

	private static final long serialVersionUID = -3471266593744628187L;

	public int value;

	public BcInteger() {
		this.value = 0;
	}

	public BcInteger(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object anotherValue) {
		if (anotherValue instanceof BcInteger) {
			// Two holders are compared by their int fields directly.
			return this.value == ((BcInteger) anotherValue).value;
		}
		if (!(anotherValue instanceof Number)) {
			return false;
		}
		// Other Number types are compared after conversion with longValue in compareLong.
		if (compareTo((Number) anotherValue) == BcCompareUtil.Comparison.equals.value) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The int itself serves as the hash, as Integer does.
		return this.value;
	}

	@Override
	public int compareTo(Number anotherValue) {
		// compareLong ranks this value as larger than null.
		return BcNumberUtil.compareLong(this.value, anotherValue);
	}

	@Override
	public String toString() {
		return Integer.toString(this.value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
