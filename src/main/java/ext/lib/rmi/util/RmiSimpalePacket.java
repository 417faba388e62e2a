/*
 * Holds one protocol frame: an integer command and an optional payload, with -1 and null marking
 * an empty packet.
 */
package ext.lib.rmi.util;

import java.io.Serializable;

public class RmiSimpalePacket implements Serializable, Cloneable {
  private static final long serialVersionUID = 13773109881617078L;

  public int command;
  public byte[] dataBytes;

  public RmiSimpalePacket() {
    clear();
  }

  public void clear() {
    command = -1;
    dataBytes = null;
  }

  @Override
  public Object clone() throws java.lang.CloneNotSupportedException {
    // Shallow copy: the clone shares the same dataBytes array as the original.
    RmiSimpalePacket obj = (RmiSimpalePacket) super.clone();
    return obj;
  }

}
