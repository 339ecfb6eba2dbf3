package net.minecraft;

/** Stand-in for Minecraft's PositionedSoundInstance (class_1109): x, y, z, volume, relative. */
public record class_1109(double method_4784, double method_4779, double method_4778, float method_4781, boolean method_4787) implements class_1113 {
}
