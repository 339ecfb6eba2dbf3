/*
 * Wires the client side: server payloads set EchoRenderManager's enabled flag, a disconnect clears
 * it, and EchoRenderManager.render is hooked to the world render's LAST stage.
 */
package com.telvaria.client;

import com.telvaria.client.render.EchoRenderManager;
import com.telvaria.network.EchoStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

@Environment(EnvType.CLIENT)
public class TelvaRiaClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // client.execute queues the flag change as a task on the client instead of changing it
        // inside the receiver callback.
        ClientPlayNetworking.registerGlobalReceiver(EchoStatePayload.TYPE, (payload, context) -> context.client().execute(() -> EchoRenderManager.setEnabled(payload.enabled())));
        // Without this reset, echo mode would stay on after leaving a server until some later
        // payload turned it off.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> EchoRenderManager.setEnabled(false));
        WorldRenderEvents.LAST.register(EchoRenderManager::render);
    }
}
