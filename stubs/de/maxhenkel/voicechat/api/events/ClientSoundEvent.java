package de.maxhenkel.voicechat.api.events;

/** Stand-in for the Simple Voice Chat API's ClientSoundEvent: the local player's own voice. */
public interface ClientSoundEvent extends Event {
    short[] getRawAudio();
}
