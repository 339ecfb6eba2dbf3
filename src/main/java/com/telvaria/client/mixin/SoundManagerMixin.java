/*
 * Turns sounds passed to class_1144.method_4873 into echo pulses at the sound's coordinates, with
 * sound.method_4781() as the strength.
 */
package com.telvaria.client.mixin;

import com.telvaria.client.render.EchoRenderManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public class SoundManagerMixin {
    /**
     * TAIL runs after method_4873's own body, so a pulse is added without changing how the sound
     * is handled.
     */
    @Inject(method = "method_4873", at = @At("TAIL"))
    private void telvaria$captureSound(class_1113 sound, CallbackInfo ci) {
        class_310 minecraft = class_310.method_1551();
        // The enabled check comes first, so nothing else is read while echo mode is off. A null
        // field_1687 or a true method_4787 also skips the pulse.
        if (!EchoRenderManager.isEnabled() || minecraft.field_1687 == null || sound.method_4787()) return;
        EchoRenderManager.emit(new class_243(sound.method_4784(), sound.method_4779(), sound.method_4778()), sound.method_4781());
    }
}
