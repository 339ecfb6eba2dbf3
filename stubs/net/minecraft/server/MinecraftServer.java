package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_746;

/** Stand-in for Minecraft's server, not the game: players, commands, and the overworld's saved data in a saves folder. */
public abstract class MinecraftServer {
    private final class_3218 overworld;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final List<class_3222> players = new ArrayList<>();
    public final Set<String> operators = new HashSet<>();

    /** Starts on the saves folder; Fabric's CommandRegistrationCallback fills the dispatcher. */
    protected MinecraftServer(Path saves) {
        overworld = new class_3218(new class_26(saves));
        // Registry access is null and the environment always dedicated, where Fabric passes a
        // registry access and the server's actual environment.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.DEDICATED);
    }

    public class_3218 method_30002() { return overworld; }
    public class_2168 console() { return new class_2168(this, "Server", 4); }
    /**
     * Operators always get level 4, where Minecraft uses each operator's configured level.
     */
    public class_2168 source(class_3222 p) { return new class_2168(this, p.name, operators.contains(p.name) ? 4 : 0); }

    /** A player joins; the client, if one is given, plays as that player. */
    public class_3222 join(String name, class_310 client) {
        class_3222 player = new class_3222(this, name);
        player.networkHandler = new class_3244(player, client);
        if (client != null) {
            client.join(new class_746(player.method_5667(), name));
        }
        players.add(player);
        // The packet sender is null here; Fabric passes one for the joining player.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, null, this);
        return player;
    }

    /** Runs a command line; an error goes back to the source as feedback. */
    public int execute(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9226(() -> class_2561.method_43470(e.getMessage()), false);
            return 0;
        }
    }

    /** Saves and disconnects every client. */
    public void stop() {
        overworld.method_17983().save();
        players.stream().map(p -> p.networkHandler.client).filter(Objects::nonNull).forEach(class_310::disconnect);
        players.clear();
    }
}
