package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for Minecraft's MatrixStack (class_4587); the only transform the mod uses is translation. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665());
    }

    public void method_22903() {
        class_4665 copy = new class_4665();
        copy.x = stack.peek().x;
        copy.y = stack.peek().y;
        copy.z = stack.peek().z;
        stack.push(copy);
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().x += x;
        stack.peek().y += y;
        stack.peek().z += z;
    }

    public void method_22909() { stack.pop(); }
    public class_4665 method_23760() { return stack.peek(); }

    /** Entry: the current translation. */
    public static final class class_4665 {
        /**
         * Doubles with no rotation or scale, where Minecraft's entry holds float position and
         * normal matrices.
         */
        double x, y, z;
    }
}
