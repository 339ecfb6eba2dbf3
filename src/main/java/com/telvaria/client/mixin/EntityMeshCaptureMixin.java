/*
 * Brackets each class_898.method_3954 call with EntityMeshCapture. Begin runs at the head with the
 * entity and the original buffers, and finish runs on return. In between, the consumers parameter
 * is replaced by whatever EntityMeshCapture.currentBuffers returns, so the method's drawing goes
 * through those buffers.
 */
package com.telvaria.client.mixin;

import com.telvaria.client.render.EntityMeshCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public class EntityMeshCaptureMixin {
    @Inject(method = "method_3954", at = @At("HEAD"))
    private <E extends class_1297> void telvaria$beginCapture(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light, CallbackInfo ci) {
        EntityMeshCapture.begin(entity, consumers);
    }

    /**
     * With argsOnly, this replaces the consumers parameter itself, so every later use inside
     * method_3954 sees the returned buffers.
     */
    @ModifyVariable(method = "method_3954", at = @At("HEAD"), argsOnly = true)
    private class_4597 telvaria$wrapBuffers(class_4597 consumers) {
        return EntityMeshCapture.currentBuffers(consumers);
    }

    /**
     * RETURN fires before each return instruction of method_3954, pairing finish with the begin
     * injected at HEAD.
     */
    @Inject(method = "method_3954", at = @At("RETURN"))
    private <E extends class_1297> void telvaria$finishCapture(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light, CallbackInfo ci) {
        EntityMeshCapture.finish();
    }
}
