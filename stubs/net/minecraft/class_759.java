package net.minecraft;

import net.fabricmc.loader.Loader;

/** Stand-in for Minecraft's HeldItemRenderer (class_759): draws each hand as a quad in front of the camera. */
public class class_759 {
    public static final class_1921 HAND = new class_1921("hand", class_293.class_5596.field_27382) {};

    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 consumers, class_746 player, int light) {
        Object[] args = {tickDelta, matrices, consumers, player, light};
        if (Loader.head(this, "method_22976", args)) {
            return;
        }
        // Ignores tickDelta, light and held items; Minecraft draws arms and items from the
        // player's state.
        class_4588 buffer = consumers.getBuffer(HAND);
        for (float x : new float[] {-0.7F, 0.5F}) {
            for (int corner : new int[] {0, 1, 3, 2}) {
                buffer.method_56824(matrices.method_23760(), x + (corner & 1) * 0.2F, -0.6F + (corner >> 1) * 0.3F, -1.0F).method_1336(224, 172, 140, 255);
            }
        }
        Loader.exit(this, "method_22976", args);
    }
}
