package com.drabevia.opcchunkeconomy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ChunkShopNetwork {
    /**
     * Both predicates require the other side to report exactly this string, so change it whenever
     * a packet's wire format changes.
     */
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(OpcChunkEconomy.MODID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Ids follow registration order, so both sides must register the packets in the same order.
     * register should run only once, because a second call would take fresh ids.
     */
    private static int nextId = 0;

    public static void register() {
        CHANNEL.registerMessage(nextId++, ShopActionPacket.class, ShopActionPacket::encode, ShopActionPacket::decode, ShopActionPacket::handle);
        CHANNEL.registerMessage(nextId++, ShopSnapshotPacket.class, ShopSnapshotPacket::encode, ShopSnapshotPacket::decode, ShopSnapshotPacket::handle);
    }

    /**
     * quantity is passed through unchanged; ChunkShopScreen always sends 1.
     */
    public static void sendAction(ShopActionPacket.Action action, int quantity) {
        CHANNEL.sendToServer(new ShopActionPacket(action, quantity));
    }

    public static void sendSnapshot(ServerPlayer player, ShopSnapshot snapshot) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ShopSnapshotPacket(snapshot, false));
    }

    public static void openFor(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ShopSnapshotPacket(
                ShopService.snapshot(player, "Ready. Invoices are generated automatically and locked separately.", true),
                true
        ));
    }

    private ChunkShopNetwork() {
    }
}
