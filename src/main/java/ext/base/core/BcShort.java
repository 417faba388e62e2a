/*
 * Mutable, serializable holder for one short that compares and tests equality against any Number
 * by widening the value and passing it to BcNumberUtil.compareLong.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.io.Serializable;

/**
 * Shortの代替クラスです。
 **/
public class BcShort implements Serializable, Cloneable, Comparable<Number> {

	private static final long serialVersionUID = 652792735613411970L;

	public short value;

	public BcShort() {
		this.value = 0;
	}

	public BcShort(short value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object anotherValue) {
		if (anotherValue instanceof BcShort) {
			return this.value == ((BcShort) anotherValue).value;
		}
		if (!(anotherValue instanceof Number)) {
			return false;
		}
		if (compareTo((Number) anotherValue) == BcCompareUtil.Comparison.equals.value) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Widens the short to int, matching Short.hashCode.
		return this.value;
	}

	@Override
	public int compareTo(Number anotherValue) {
		return BcNumberUtil.compareLong(this.value, anotherValue);
	}

	@Override
	public String toString() {
		return Short.toString(this.value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy via Object.clone, which succeeds because the class implements Cloneable;
		// the only state is the primitive value.
		return super.clone();
	}
}
