package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's Entity (class_1297): a box of width by height standing at pos. */
public abstract class class_1297 {
    private final UUID uuid;
    public class_243 pos = class_243.field_1353;
    public double width = 0.6D, height = 1.8D;
    public boolean spectator;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() { return uuid; }
    public class_243 method_19538() { return pos; }
    public class_243 method_33571() { return pos.method_1019(new class_243(0.0D, height * 0.9D, 0.0D)); }
    public boolean method_7325() { return spectator; }
    /**
     * Always null; Minecraft gives the server of the entity's world.
     */
    public MinecraftServer method_5682() { return null; }

    public class_238 box() {
        return new class_238(pos.field_1352 - width / 2, pos.field_1351, pos.field_1350 - width / 2, pos.field_1352 + width / 2, pos.field_1351 + height, pos.field_1350 + width / 2);
    }
}
