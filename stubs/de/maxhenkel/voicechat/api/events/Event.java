package de.maxhenkel.voicechat.api.events;

/** Stand-in for the Simple Voice Chat API's Event. */
public interface Event {
}
