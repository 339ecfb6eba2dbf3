package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_293;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for Minecraft's RenderSystem with no GPU behind it: the screen is the background that
 * the last colour clear left, and the layers drawn since, each vertex {x, y, z, r, g, b, a}.
 */
public final class RenderSystem {
    private static final List<Drawn> SCREEN = new ArrayList<>();
    private static float[] clearColor = new float[4];
    private static float[] background = clearColor;

    private RenderSystem() {
    }

    public record Drawn(class_1921 layer, List<float[]> vertices) {}

    public static void clearColor(float red, float green, float blue, float alpha) { clearColor = new float[] {red, green, blue, alpha}; }

    /**
     * Nothing reaches OpenGL here and getError is ignored; a clear only empties the drawn list and
     * takes the last clearColor when the colour bit is set.
     */
    public static void clear(int mask, boolean getError) {
        if ((mask & GL11.GL_COLOR_BUFFER_BIT) != 0) {
            SCREEN.clear();
            background = clearColor;
        }
    }

    // Blending, depth and line width do not change what the stand-in screen holds.
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void depthFunc(int func) {}
    public static void lineWidth(float width) {}
    public static void disableBlend() {}

    public static void draw(class_1921 layer, List<float[]> vertices) { SCREEN.add(new Drawn(layer, List.copyOf(vertices))); }
    public static float[] background() { return background; }
    public static List<Drawn> screen() { return SCREEN; }

    /** The lines on the screen, camera-relative: {x0, y0, z0, r, g, b, a, x1, y1, z1}. */
    public static List<float[]> lines() {
        List<float[]> lines = new ArrayList<>();
        for (Drawn drawn : SCREEN) {
            for (int i = 0; drawn.layer().method_23033() == class_293.class_5596.field_27377 && i + 1 < drawn.vertices().size(); i += 2) {
                float[] a = drawn.vertices().get(i), b = drawn.vertices().get(i + 1);
                lines.add(new float[] {a[0], a[1], a[2], a[3], a[4], a[5], a[6], b[0], b[1], b[2]});
            }
        }
        return lines;
    }
}
