package net.minecraft;

/** Stand-in for Minecraft's SoundInstance (class_1113): getX, getY, getZ, getVolume, isRelative. */
public interface class_1113 {
    double method_4784();
    double method_4779();
    double method_4778();
    float method_4781();
    boolean method_4787();
}
