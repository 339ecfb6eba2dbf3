package net.minecraft;

/** Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244), with the client that plays as the player, if any. */
public class class_3244 {
    public final class_3222 field_14140;
    /**
     * Minecraft's handler has no such field; it is null when no client was given.
     */
    public final class_310 client;

    public class_3244(class_3222 player, class_310 client) {
        this.field_14140 = player;
        this.client = client;
    }
}
