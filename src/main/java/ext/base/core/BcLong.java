/*
 * Mutable, serializable holder for one long whose equality and ordering work against any Number:
 * equals takes a direct path for another BcLong and otherwise defers to compareTo, which delegates
 * to BcNumberUtil.compareLong.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.io.Serializable;

/**
 * Longの代替クラスです。
 **/
public class BcLong implements Serializable, Cloneable, Comparable<Number> {

	private static final long serialVersionUID = 667933751132652451L;

	public long value;

	public BcLong() {
		this.value = 0;
	}

	public BcLong(long value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object anotherValue) {
		if (anotherValue instanceof BcLong) {
			return this.value == ((BcLong) anotherValue).value;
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
		// Folds the high 32 bits into the low ones, the same formula Long.hashCode uses.
		return (int) (this.value ^ (this.value >>> 32));
	}

	@Override
	public int compareTo(Number anotherValue) {
		return BcNumberUtil.compareLong(this.value, anotherValue);
	}

	@Override
	public String toString() {
		return Long.toString(this.value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
