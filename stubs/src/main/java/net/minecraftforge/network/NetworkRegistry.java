// Stand-in for Forge's NetworkRegistry: the mod channels by name.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    public static SimpleChannel channel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepted;
        private Predicate<String> serverAccepted;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAccepted = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAccepted = accepted;
            return this;
        }

        /** The in-process client and server run the same build, so each side checks the one version. */
        public SimpleChannel simpleChannel() {
            String protocol = version.get();
            // A rejected version leaves a channel that drops every packet; Forge refuses the
            // connection instead.
            SimpleChannel channel = new SimpleChannel(clientAccepted.test(protocol) && serverAccepted.test(protocol));
            // A second channel of the same name replaces the first here; Forge rejects the
            // duplicate.
            CHANNELS.put(name, channel);
            return channel;
        }
    }
}
