/*
 * Serves as the Forge mod entry point. Its constructor registers the server and client config
 * files, sets up networking, adds the config screen on clients only, and subscribes this instance
 * to the Forge event bus. Command registration and the rebuild of ResourcePool at server start
 * then run through the subscribed handlers.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(OpcChunkEconomy.MODID)
public class OpcChunkEconomy {
    public static final String MODID = "opcchunkeconomy";

    public OpcChunkEconomy() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ChunkShopConfig.SPEC, "opc-chunk-economy-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientChunkShopConfig.SPEC, "opc-chunk-economy-client.toml");
        ChunkShopNetwork.register();
        // Going through DistExecutor means the client-only ClientShopHooks class is only touched
        // when running on a client.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> ClientShopHooks::registerConfigScreen);
        // Without this registration the two @SubscribeEvent instance methods below would never be
        // called.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ChunkShopCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        ResourcePool.rebuild(event.getServer(), true);
    }
}
