package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532). */
public class class_3532 {
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int method_15340(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static int method_15384(double v) { return (int) Math.ceil(v); }
    public static float method_15355(float v) { return (float) Math.sqrt(v); }
}
