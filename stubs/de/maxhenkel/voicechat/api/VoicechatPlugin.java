package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

/** Stand-in for the Simple Voice Chat API's VoicechatPlugin. */
public interface VoicechatPlugin {
    String getPluginId();

    void registerEvents(EventRegistration registration);
}
