package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity (class_1657). */
public abstract class class_1657 extends class_1297 {
    public final String name;

    protected class_1657(UUID uuid, String name) {
        super(uuid);
        this.name = name;
    }
}
