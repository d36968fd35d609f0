/*
 * Wraps a snapshot with a flag that asks the receiver to open a screen. encode writes the flag
 * before the snapshot, and decode reads it first. handle queues the client hook through
 * enqueueWork, and DistExecutor runs it only on the client side.
 */
package com.drabevia.opcchunkeconomy;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ShopSnapshotPacket {
    public final ShopSnapshot snapshot;
    public final boolean openScreen;

    public ShopSnapshotPacket(ShopSnapshot snapshot, boolean openScreen) {
        this.snapshot = snapshot;
        this.openScreen = openScreen;
    }

    public static void encode(ShopSnapshotPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.openScreen);
        msg.snapshot.encode(buf);
    }

    public static ShopSnapshotPacket decode(FriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        return new ShopSnapshotPacket(ShopSnapshot.decode(buf), open);
    }

    public static void handle(ShopSnapshotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientShopHooks.handleSnapshot(msg.snapshot, msg.openScreen)));
        // The message is marked handled at once, even though the queued work runs later.
        ctx.setPacketHandled(true);
    }
}
