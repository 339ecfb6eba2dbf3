package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.Position;

import java.util.UUID;

/** Stand-in for the Simple Voice Chat API's ClientReceiveSoundEvent: a voice from another player. */
public interface ClientReceiveSoundEvent extends Event {
    UUID getId();

    short[] getRawAudio();

    interface LocationalSound extends ClientReceiveSoundEvent {
        Position getPosition();
    }

    interface EntitySound extends ClientReceiveSoundEvent {
    }
}
