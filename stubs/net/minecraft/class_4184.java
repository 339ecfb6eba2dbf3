package net.minecraft;

/** Stand-in for Minecraft's Camera (class_4184). */
public class class_4184 {
    public class_243 pos = class_243.field_1353;

    public class_243 method_19326() { return pos; }
}
