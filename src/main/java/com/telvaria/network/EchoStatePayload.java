/*
 * A network payload that carries a single boolean, a player's enabled state, which
 * EchoPlayerStates.sync sends to that player.
 */
package com.telvaria.network;

import com.telvaria.TelvaRia;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record EchoStatePayload(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<EchoStatePayload> TYPE = new class_8710.class_9154<>(TelvaRia.id("state"));
    /**
     * The codec reads and writes only the enabled field and rebuilds the record through its
     * constructor.
     */
    public static final class_9139<class_9129, EchoStatePayload> CODEC =
            class_9139.method_56434(class_9135.field_48547, EchoStatePayload::enabled, EchoStatePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
