/*
 * Mutable holder pairing a ByteBuffer range (offset, size) with an index, microsecond timestamp
 * and flags.
 */
package com.prinorix.vsrecorduat.basic;

import java.nio.ByteBuffer;

public class Frame {
    public ByteBuffer buffer;
    public int offset;
    public int size;
    public int bufferIndex;
    public long presentationTimeUs;
    public int flags;
}
