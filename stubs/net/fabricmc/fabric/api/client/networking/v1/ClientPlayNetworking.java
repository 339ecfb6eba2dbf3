package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/** Stand-in for Fabric API's ClientPlayNetworking: receivers by payload id, run on a network thread. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<class_8710>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), (PlayPayloadHandler<class_8710>) handler) == null;
    }

    /** The client decodes the bytes with the registered codec and runs the receiver off the client thread. */
    public static void receive(class_310 client, class_2960 id, class_9129 buf) {
        PlayPayloadHandler<class_8710> handler = RECEIVERS.get(id);
        if (handler != null) {
            // The join makes receive wait until the handler has finished; Fabric API's payload
            // receivers run on the client thread instead.
            Thread network = new Thread(() -> handler.receive(PayloadTypeRegistry.PLAY_S2C_CODECS.get(id).decode(buf), () -> client));
            network.start();
            try {
                network.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
