package net.minecraft;

/** Stand-in for Minecraft's BlockState (class_2680): air, or a collision and an outline shape. */
public class class_2680 {
    public static final class_2680 AIR = new class_2680(class_265.of(), class_265.of());
    private final class_265 collision;
    private final class_265 outline;

    public class_2680(class_265 collision, class_265 outline) {
        this.collision = collision;
        this.outline = outline;
    }

    /**
     * Only AIR counts; Minecraft also counts cave and void air.
     */
    public boolean method_26215() { return this == AIR; }
    public class_265 method_26220(class_1922 world, class_2338 pos) { return collision; }
    public class_265 method_26218(class_1922 world, class_2338 pos) { return outline; }
}
