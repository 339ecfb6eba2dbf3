package net.fabricmc.api;

/** Stand-in for Fabric Loader's ClientModInitializer (entrypoint "client"). */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
