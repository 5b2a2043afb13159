package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's ClientModInitializer: the `client` entrypoint of a mod.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
