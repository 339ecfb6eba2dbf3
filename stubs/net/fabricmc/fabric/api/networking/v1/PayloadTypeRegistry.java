package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's PayloadTypeRegistry: the codec of each server-to-client payload id. */
public interface PayloadTypeRegistry<B> {
    /**
     * Fabric API's interface has no such public map, and it also offers playC2S and configuration
     * registries, which this stub lacks.
     */
    Map<class_2960, class_9139<class_9129, class_8710>> PLAY_S2C_CODECS = new HashMap<>();

    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    @SuppressWarnings("unchecked")
    static PayloadTypeRegistry<class_9129> playS2C() {
        return new PayloadTypeRegistry<>() {
            @Override
            public <T extends class_8710> class_8710.class_9155<? super class_9129, T> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
                if (PLAY_S2C_CODECS.putIfAbsent(id.id(), (class_9139<class_9129, class_8710>) codec) != null) {
                    throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
                }
                return new class_8710.class_9155<>(id, codec);
            }
        };
    }
}
