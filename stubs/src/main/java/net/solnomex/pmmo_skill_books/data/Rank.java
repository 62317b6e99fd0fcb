// Stand-in for the skill-books mod's Rank: the tier an item is drawn in.
package net.solnomex.pmmo_skill_books.data;

public enum Rank {
    PLAIN,
    IRON,
    GOLD,
    DIAMOND,
    NETHERITE
}
