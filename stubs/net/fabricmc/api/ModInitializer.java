package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer (entrypoint "main"). */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
