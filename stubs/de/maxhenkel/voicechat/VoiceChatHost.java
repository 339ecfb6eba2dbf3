package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.api.Position;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.loader.Loader;

/**
 * Stand-in for the Simple Voice Chat mod on the client, not the mod: it calls registerEvents on each
 * "voicechat" entrypoint and passes voices, as raw 16-bit samples, to the listeners of their type.
 */
public final class VoiceChatHost {
    private static final Map<Class<?>, List<Consumer<Event>>> LISTENERS = new HashMap<>();

    private record Own(short[] getRawAudio) implements ClientSoundEvent {}
    private record FromEntity(UUID getId, short[] getRawAudio) implements ClientReceiveSoundEvent.EntitySound {}
    private record FromPosition(UUID getId, short[] getRawAudio, Position getPosition) implements ClientReceiveSoundEvent.LocationalSound {}
    private record At(double getX, double getY, double getZ) implements Position {}

    static {
        EventRegistration registration = new EventRegistration() {
            @Override
            public <T extends Event> void registerEvent(Class<T> type, Consumer<T> listener) {
                LISTENERS.computeIfAbsent(type, t -> new ArrayList<>()).add(event -> listener.accept(type.cast(event)));
            }
        };
        Loader.entrypoints("voicechat", VoicechatPlugin.class).forEach(plugin -> plugin.registerEvents(registration));
    }

    private VoiceChatHost() {
    }

    private static void post(Class<? extends Event> type, Event event) {
        LISTENERS.getOrDefault(type, List.of()).forEach(listener -> listener.accept(event));
    }

    public static void ownVoice(short[] audio) { post(ClientSoundEvent.class, new Own(audio)); }
    public static void entityVoice(UUID sender, short[] audio) { post(ClientReceiveSoundEvent.EntitySound.class, new FromEntity(sender, audio)); }

    public static void locationalVoice(UUID sender, double x, double y, double z, short[] audio) {
        post(ClientReceiveSoundEvent.LocationalSound.class, new FromPosition(sender, audio, new At(x, y, z)));
    }
}
