/*
 * Turns voice-chat audio into echo pulses. Each entry point finds a world position for the sound
 * and passes it to EchoRenderManager.emit, with a strength taken from loudness.
 */
package com.telvaria.client.compat;

import com.telvaria.client.render.EchoRenderManager;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class VoicechatClientBridge {
    private VoicechatClientBridge() {}

    public static void ownVoice(short[] audio) {
        class_310 minecraft = class_310.method_1551();
        // Own voice is dropped while minecraft.field_1724 is null.
        if (minecraft.field_1724 != null) EchoRenderManager.emit(minecraft.field_1724.method_33571(), loudness(audio));
    }

    public static void locationalVoice(double x, double y, double z, short[] audio) {
        EchoRenderManager.emit(new class_243(x, y, z), loudness(audio));
    }

    public static void entityVoice(UUID playerId, short[] audio) {
        class_310 minecraft = class_310.method_1551();
        // The UUID lookup needs field_1687; if it is null, or the lookup returns null, no pulse is
        // emitted.
        if (minecraft.field_1687 == null) return;
        class_1657 player = minecraft.field_1687.method_18470(playerId);
        if (player != null) EchoRenderManager.emit(player.method_33571(), loudness(audio));
    }

    // RMS over about 320 evenly spaced samples, scaled and clamped to [0.05, 4.0]
    private static float loudness(short[] audio) {
        // Null or empty audio gets the floor strength 0.05, the same as silence.
        if (audio == null || audio.length == 0) return 0.05F;
        double sum = 0.0D;
        // The stride bounds the work: 960 samples give step 3 and 320 reads. Anything under 640
        // samples gives step 1, so every sample is read.
        int step = Math.max(1, audio.length / 320);
        int n = 0;
        for (int i = 0; i < audio.length; i += step) {
            double v = audio[i] / 32768.0D;
            sum += v * v;
            n++;
        }
        double rms = Math.sqrt(sum / Math.max(1, n));
        // Because of the ×9 scale, an RMS of about 0.444 already hits the 4.0 cap; an RMS of 0.1
        // gives 0.9.
        return (float) Math.max(0.05D, Math.min(4.0D, rms * 9.0D));
    }
}
