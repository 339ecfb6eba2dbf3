/*
 * Forwards voice chat audio to a client-side bridge class that is found by name at runtime. Three
 * handlers are registered: one for the player's own captured audio, one for sound received at a
 * world position, and one for sound received for an entity id. Each handler passes the raw samples
 * and its extra data to a matching static method on the bridge.
 */
package com.telvaria.compat.voicechat;

import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientReceiveSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;

import java.lang.reflect.Method;
import java.util.UUID;

public class EchoVoicechatPlugin implements VoicechatPlugin {
    @Override
    public String getPluginId() {
        return "echo_mod";
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(ClientSoundEvent.class, event ->
                invoke("ownVoice", new Class<?>[] { short[].class }, event.getRawAudio()));
        registration.registerEvent(ClientReceiveSoundEvent.LocationalSound.class, event ->
                invoke("locationalVoice", new Class<?>[] { double.class, double.class, double.class, short[].class },
                        event.getPosition().getX(), event.getPosition().getY(), event.getPosition().getZ(), event.getRawAudio()));
        registration.registerEvent(ClientReceiveSoundEvent.EntitySound.class, event ->
                invoke("entityVoice", new Class<?>[] { UUID.class, short[].class }, event.getId(), event.getRawAudio()));
    }

    /**
     * Looks up the bridge class on every call and resolves the method by its exact parameter
     * types. It invokes the method with a null receiver, so each target must be static. The
     * doubles arrive boxed in the varargs array, and reflection unboxes them to fit the double
     * parameters.
     */
    private static void invoke(String methodName, Class<?>[] parameterTypes, Object... arguments) {
        try {
            Class<?> bridge = Class.forName("com.telvaria.client.compat.VoicechatClientBridge");
            Method method = bridge.getMethod(methodName, parameterTypes);
            method.invoke(null, arguments);
        } catch (ClassNotFoundException ignored) {
            // Bridge class not present: the audio is silently dropped.
        } catch (ReflectiveOperationException exception) {
            // Any other reflective failure is rethrown unchecked, including a missing method or an
            // exception thrown inside the bridge.
            throw new IllegalStateException("Could not pass voice chat audio to Echo Mod", exception);
        }
    }
}
