// Stand-in for Minecraft 1.20.1's LootContext: one loot roll.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class LootContext {
    private final LootParams params;

    private LootContext(LootParams params) {
        this.params = params;
    }

    public ServerLevel m_78952_() {
        return params.level();
    }

    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        /**
         * The random sequence id is ignored here; Minecraft seeds the roll's random from it.
         */
        public LootContext m_287259_(ResourceLocation randomSequence) {
            return new LootContext(params);
        }
    }
}
