/*
 * Returns the bytes of a string in a repeating cycle: pos starts at -1, so the first call yields
 * byte 0, and it wraps back to 0 after the last byte.
 */
package ext.base.io;

public class BcStreamFilter {
	// フイルター
	private byte[] filterBytes;
	// pointer
	private int pos;

	public BcStreamFilter(String filerStr) {
		this.filterBytes = filerStr.getBytes();
		this.pos = -1;
	}

	public byte getNextByte() {
		this.pos++;
		if (this.pos >= this.filterBytes.length)
			this.pos = 0;

		return this.filterBytes[this.pos];
	}
}
