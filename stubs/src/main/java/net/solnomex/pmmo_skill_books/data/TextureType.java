// Stand-in for the skill-books mod's TextureType: the item's look.
package net.solnomex.pmmo_skill_books.data;

public enum TextureType {
    INSIGNIA
}
