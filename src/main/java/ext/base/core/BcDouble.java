/*
 * A mutable double holder that compares and tests equality against any Number.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.io.Serializable;

/**
 * Doubleの代替クラスです。
 **/
public class BcDouble implements Serializable, Cloneable, Comparable<Number> {

	private static final long serialVersionUID = 5186343226472914953L;

	public double value;

	public BcDouble() {
		this.value = 0;
	}

	public BcDouble(double value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object anotherValue) {
		if (anotherValue instanceof BcDouble) {
			// Another BcDouble is boxed as a Double so the Number comparison below handles it.
			anotherValue = Double.valueOf(((BcDouble) anotherValue).value);
		}
		if (!(anotherValue instanceof Number)) {
			return false;
		}
		// Equality follows Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
		if (compareTo((Number) anotherValue) == BcCompareUtil.Comparison.equals.value) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(this.value);
	}

	@Override
	public int compareTo(Number anotherValue) {
		if (anotherValue == null) {
			// A null argument ranks this value as the larger one.
			return BcCompareUtil.Comparison.big.value;
		}
		// signum reduces the result to -1, 0 or 1.
		return Integer.signum(Double.compare(this.value, anotherValue.doubleValue()));
	}

	@Override
	public String toString() {
		return Double.toString(this.value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
