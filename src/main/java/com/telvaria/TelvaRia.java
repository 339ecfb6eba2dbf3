/*
 * Registers the server side of echo mode: a server-to-client payload, a join hook and the
 * "echoloc" command tree. Each command form takes a targets selector and ends in apply or
 * applyToggle. These change state through EchoPlayerStates and report a count back to the command
 * source. The payload type is registered in onInitialize before any join or command can call into
 * EchoPlayerStates.
 */
package com.telvaria;

import com.telvaria.network.EchoStatePayload;
import com.telvaria.server.EchoPlayerStates;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import java.util.Collection;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelvaRia implements ModInitializer {
    public static final String MOD_ID = "echo-mod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Registering TYPE with CODEC lets EchoStatePayload travel server to client;
        // TelvaRiaClient listens on the same TYPE.
        PayloadTypeRegistry.playS2C().register(EchoStatePayload.TYPE, EchoStatePayload.CODEC);

        // Every join calls EchoPlayerStates.sync with handler.field_14140, so a joining player is
        // synced without anyone running a command.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> EchoPlayerStates.sync(handler.field_14140));
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));

        LOGGER.info("Echo Mod initialized");
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // All four branches sit behind the method_9259(2) check. Brigadier prefers a matching
        // literal over an argument, so "toggle", "on" and "off" take their own branches. Something
        // like "echoloc true @a" falls to the last branch, where getBool reads "enabled".
        dispatcher.register(class_2170.method_9247("echoloc")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("toggle")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(context -> applyToggle(context.getSource(), class_2186.method_9312(context, "targets")))))
                .then(class_2170.method_9247("on")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(context -> apply(context.getSource(), class_2186.method_9312(context, "targets"), true))))
                .then(class_2170.method_9247("off")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(context -> apply(context.getSource(), class_2186.method_9312(context, "targets"), false))))
                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(context -> apply(context.getSource(), class_2186.method_9312(context, "targets"), BoolArgumentType.getBool(context, "enabled"))))));
    }

    /**
     * Sets every target to the same value, then sends one feedback message with the count. The
     * count is also the command's return value, so selecting three players returns 3 and an empty
     * selection returns 0.
     */
    private static int apply(class_2168 source, Collection<class_3222> targets, boolean enabled) {
        targets.forEach(player -> EchoPlayerStates.set(player, enabled));
        source.method_9226(() -> class_2561.method_43470("Eco-localização " + (enabled ? "ativada" : "desativada") + " para " + targets.size() + " jogador(es)."), true);
        return targets.size();
    }

    /**
     * Unlike apply, each target flips its own state, so a mixed group stays mixed. That is why the
     * message says only "alternada" and not on or off.
     */
    private static int applyToggle(class_2168 source, Collection<class_3222> targets) {
        targets.forEach(EchoPlayerStates::toggle);
        source.method_9226(() -> class_2561.method_43470("Eco-localização alternada para " + targets.size() + " jogador(es)."), true);
        return targets.size();
    }

    /**
     * Builds a class_2960 in the MOD_ID namespace; id("state") pairs "echo-mod" with "state".
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
