// Stand-in for Forge's NetworkEvent.Context: who sent a packet; work runs on the main thread,
// which in the in-process stand-in is the caller's.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Delivery is in-process and immediate, so there is nothing left to mark. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
