// Stand-in for Forge's RegisterKeyMappingsEvent. A key mapping counts its clicks from when it is
// made; there is no options screen to list it on.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
    }
}
