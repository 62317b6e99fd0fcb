// Stand-in for the skill-books mod's ApplicationType: how a grant changes a skill.
package net.solnomex.pmmo_skill_books.data;

public enum ApplicationType {
    SET,
    LEVEL,
    XP
}
