package net.minecraft;

import net.fabricmc.loader.Loader;

/** Stand-in for Minecraft's EntityRenderDispatcher (class_898): draws an entity's box as six quads. */
public class class_898 {
    public static final class_1921 ENTITY = new class_1921("entity", class_293.class_5596.field_27382) {};
    // Corner bits: 1 max x, 2 max y, 4 max z; four corners around each face.
    private static final int[] FACES = {0, 2, 6, 4, 1, 3, 7, 5, 0, 1, 5, 4, 2, 3, 7, 6, 0, 1, 3, 2, 4, 5, 7, 6};

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        Object[] args = {entity, x, y, z, yaw, tickDelta, matrices, consumers, light};
        if (Loader.head(this, "method_3954", args)) {
            return;
        }
        // Every entity is a box of its width and height, ignoring yaw, tickDelta and light;
        // Minecraft hands the entity to its own renderer.
        class_4588 buffer = ((class_4597) args[7]).getBuffer(ENTITY);
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        float half = (float) entity.width / 2;
        for (int c : FACES) {
            buffer.method_56824(matrices.method_23760(), (c & 1) == 0 ? -half : half, (c & 2) == 0 ? 0 : (float) entity.height, (c & 4) == 0 ? -half : half).method_1336(200, 120, 90, 255);
        }
        matrices.method_22909();
        Loader.exit(this, "method_3954", args);
    }
}
