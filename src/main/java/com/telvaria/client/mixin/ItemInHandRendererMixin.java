/*
 * While echo mode is on, the whole class_759.method_22976 call is cancelled at its head, so none
 * of its body runs.
 */
package com.telvaria.client.mixin;

import com.telvaria.client.render.EchoRenderManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class ItemInHandRendererMixin {
    @Inject(method = "method_22976", at = @At("HEAD"), cancellable = true)
    private void telvaria$hideHands(float tickDelta, class_4587 matrices, class_4597.class_4598 consumers, class_746 player, int light, CallbackInfo ci) {
        // The flag is read on every call, so turning echo mode off restores normal behaviour on
        // the next call with nothing to reset.
        if (EchoRenderManager.isEnabled()) ci.cancel();
    }
}
