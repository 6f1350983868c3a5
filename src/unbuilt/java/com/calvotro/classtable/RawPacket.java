/*
 * A holder with final fields for a tagged byte payload and a flag saying whether it is compressed;
 * the array is kept by reference.
 */
package com.calvotro.classtable;

public final class RawPacket {
  public final int tag;
  public final byte[] data;
  public final boolean compressed;

  public RawPacket(int tag, byte[] data, boolean compressed) {
    this.tag = tag;

    this.data = data;
    this.compressed = compressed;
  }

}
