package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at which permission level. */
public class class_2168 {
    public final MinecraftServer server;
    private final String name;
    private final int level;
    public final List<String> feedback = new ArrayList<>();

    public class_2168(MinecraftServer server, String name, int level) {
        this.server = server;
        this.name = name;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    /** Prints the message and keeps it. */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // Ignores broadcastToOps and always prints; Minecraft may also tell operators and skips
        // silent sources.
        feedback.add(message.get().getString());
        System.out.println("[" + name + "] " + feedback.getLast());
    }
}
