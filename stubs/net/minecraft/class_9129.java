package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

/** Stand-in for Minecraft's RegistryByteBuf (class_9129): a packet's bytes, read in the order written. */
public class class_9129 {
    private final Queue<Byte> bytes = new ArrayDeque<>();

    public void writeBoolean(boolean value) { bytes.add((byte) (value ? 1 : 0)); }
    /**
     * An empty buffer throws NoSuchElementException here, where Netty's buffer throws
     * IndexOutOfBoundsException.
     */
    public boolean readBoolean() { return bytes.remove() != 0; }
}
