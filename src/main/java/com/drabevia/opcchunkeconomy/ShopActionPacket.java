/*
 * Carries a shop action and an amount from client to server, runs the action on the server's work
 * queue, and replies with a fresh shop snapshot. encode and decode must keep the same field order:
 * action first, then amount.
 */
package com.drabevia.opcchunkeconomy;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ShopActionPacket {
    public final Action action;
    public final int amount;

    public ShopActionPacket(Action action, int amount) {
        this.action = action;
        this.amount = amount;
    }

    public static void encode(ShopActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
        buf.m_130130_(msg.amount);
    }

    public static ShopActionPacket decode(FriendlyByteBuf buf) {
        return new ShopActionPacket(buf.m_130066_(Action.class), buf.m_130242_());
    }

    public static void handle(ShopActionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued rather than run here, and the sender is read inside the queued work.
        // A null sender ends that work with no reply.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            String status;
            switch (msg.action) {
                case SHOW_CLAIM -> status = ShopService.createOrShow(player, UpgradeType.CLAIM, 1);
                case SHOW_FORCELOAD -> status = ShopService.createOrShow(player, UpgradeType.FORCELOAD, 1);
                case PAY_CLAIM -> status = ShopService.pay(player, UpgradeType.CLAIM);
                case PAY_FORCELOAD -> status = ShopService.pay(player, UpgradeType.FORCELOAD);
                case REFRESH -> status = "Refreshed invoices.";
                default -> status = "Unknown action.";
            }
            // Every action, including REFRESH, replies with a snapshot built with auto-generation
            // on, so any missing invoices are created first.
            ChunkShopNetwork.sendSnapshot(player, ShopService.snapshot(player, status, true));
        });
        ctx.setPacketHandled(true);
    }

    public enum Action {
        REFRESH,
        SHOW_CLAIM,
        SHOW_FORCELOAD,
        PAY_CLAIM,
        PAY_FORCELOAD
    }
}
