package net.minecraft;

/** Stand-in for Minecraft's VertexFormat (class_293). */
public class class_293 {
    /** DrawMode: LINES, TRIANGLES, QUADS. */
    public enum class_5596 { field_27377, field_27379, field_27382 }
}
