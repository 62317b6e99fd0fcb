// Stand-in for the skill-books mod's SkillGrantEvent: fired before (cancelable) and after a grant.
package net.solnomex.pmmo_skill_books.events.custom;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.solnomex.pmmo_skill_books.data.ApplicationType;

public abstract class SkillGrantEvent extends PlayerEvent {
    private final String skill;
    private final ApplicationType applicationType;
    private final long applicationValue;

    protected SkillGrantEvent(Player player, String skill, ApplicationType applicationType, long applicationValue) {
        super(player);
        this.skill = skill;
        this.applicationType = applicationType;
        this.applicationValue = applicationValue;
    }

    public String getSkill() {
        return skill;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public long getApplicationValue() {
        return applicationValue;
    }

    @Cancelable
    public static class Pre extends SkillGrantEvent {
        public Pre(Player player, String skill, ApplicationType applicationType, long applicationValue) {
            super(player, skill, applicationType, applicationValue);
        }
    }

    public static class Post extends SkillGrantEvent {
        public Post(Player player, String skill, ApplicationType applicationType, long applicationValue) {
            super(player, skill, applicationType, applicationValue);
        }
    }
}
