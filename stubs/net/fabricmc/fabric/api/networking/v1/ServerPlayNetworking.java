package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/** Stand-in for Fabric API's ServerPlayNetworking: encodes a payload and hands the bytes to the player's client. */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        if (!PayloadTypeRegistry.PLAY_S2C_CODECS.containsKey(id)) {
            throw new IllegalArgumentException("Payload " + id + " is not registered");
        }
        class_9129 buf = new class_9129();
        PayloadTypeRegistry.PLAY_S2C_CODECS.get(id).encode(buf, payload);
        // Delivers at once to the attached client, else drops it; Fabric sends a network packet.
        if (player.networkHandler.client != null) {
            ClientPlayNetworking.receive(player.networkHandler.client, id, buf);
        }
    }
}
