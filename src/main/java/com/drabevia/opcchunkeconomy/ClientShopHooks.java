/*
 * Routes client-side shop events. It registers ChunkShopConfigScreen as the mod's config screen,
 * and it passes each incoming ShopSnapshot either to the shop screen already held by the client or
 * to a new ChunkShopScreen.
 */
package com.drabevia.opcchunkeconomy;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

@OnlyIn(Dist.CLIENT)
public final class ClientShopHooks {
    private ClientShopHooks() {}

    public static void registerConfigScreen() {
        ModLoadingContext.get().registerExtensionPoint(
            ConfigScreenHandler.ConfigScreenFactory.class,
            () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new ChunkShopConfigScreen(parent))
        );
    }

    public static void handleSnapshot(ShopSnapshot snapshot, boolean openScreen) {
        Minecraft mc = Minecraft.m_91087_();
        // When openScreen is false and f_91080_ already holds a ChunkShopScreen, that screen is
        // refreshed in place. In every other case a new screen is built from the snapshot.
        if (!openScreen && mc.f_91080_ instanceof ChunkShopScreen screen) {
            screen.updateSnapshot(snapshot);
        } else {
            mc.m_91152_(new ChunkShopScreen(snapshot));
        }
    }
}
