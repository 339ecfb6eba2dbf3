/*
 * Gives server-side access to each player's enabled flag. The flags are kept by UUID in one shared
 * EchoSavedData object, fetched under DATA_NAME. After every set, the value is read back and sent
 * to that player's client as an EchoStatePayload.
 */
package com.telvaria.server;

import com.telvaria.network.EchoStatePayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class EchoPlayerStates {
    private static final String DATA_NAME = "echo_mod_players";

    private EchoPlayerStates() {
    }

    private static EchoSavedData data(class_3222 player) {
        return player.method_5682().method_30002().method_17983()
                .method_17924(EchoSavedData.FACTORY, DATA_NAME);
    }

    public static boolean isEnabled(class_3222 player) {
        return data(player).isEnabled(player.method_5667());
    }

    /**
     * Sends the payload even when the value did not change. Returns the requested value, so toggle
     * reports the new state.
     */
    public static boolean set(class_3222 player, boolean enabled) {
        data(player).setEnabled(player.method_5667(), enabled);
        sync(player);
        return enabled;
    }

    public static boolean toggle(class_3222 player) {
        return set(player, !isEnabled(player));
    }

    public static void sync(class_3222 player) {
        ServerPlayNetworking.send(player, new EchoStatePayload(isEnabled(player)));
    }
}
