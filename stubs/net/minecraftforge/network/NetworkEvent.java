// Stand-in for Forge's NetworkEvent: the context a packet handler runs in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        /** sender is null on the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the work at once: the game here has one thread. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
