package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity (class_3222), with the offline-mode UUID of its name. */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_3244 networkHandler;

    public class_3222(MinecraftServer server, String name) {
        // Always the offline-mode UUID, where Minecraft takes the game profile's UUID.
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
    }

    @Override public MinecraftServer method_5682() { return server; }
}
