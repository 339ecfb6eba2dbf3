package net.minecraft;

import java.io.Serializable;

/** Stand-in for Minecraft's NbtElement (class_2520); the stand-in saves NBT through Java serialization. */
public interface class_2520 extends Serializable {
    /** 8 string, 9 list, 10 compound. */
    byte getType();
}
