// Stand-in for Minecraft 1.20.1's PackRepository: the data packs a world found and turned on.
package net.minecraft.server.packs.repository;

import java.util.List;

public record PackRepository(List<String> getAvailableIds, List<String> getSelectedIds) {
}
