// Stand-in for Forge's SimpleChannel: each packet is encoded into bytes and decoded again before its handler runs.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /**
     * The index is ignored here, whereas Forge writes it into each packet as the message's
     * discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /** From the player the client plays as. */
    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().player);
    }

    /** To the client, if it plays as the target player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Any target other than the client's own player is dropped here, where Forge would send
        // the packet over that player's connection.
        if (target.target() == Minecraft.m_91087_().player) deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buf);
        M decoded = registered.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler().accept(decoded, () -> context);
    }
}
