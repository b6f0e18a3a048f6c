/*
 * Holds two byte-array references. The arrays are stored and returned as given, not copied.
 */
package qr.matrix;

public final class ByteArrayPair {
  public final byte[] first;
  public final byte[] second;

  public ByteArrayPair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }

  public byte[] getFirst() {
    return first;
  }

  public byte[] getSecond() {
    return second;
  }
}
