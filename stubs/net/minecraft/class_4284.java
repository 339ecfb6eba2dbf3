package net.minecraft;

/** Stand-in for Minecraft's DataFixTypes (class_4284); field_19212 is LEVEL. */
public enum class_4284 {
    field_19212
}
