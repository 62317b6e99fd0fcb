package net.solnomex.pmmo_classes.data;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.pmmo_classes.utils.ClassUtil;

/**
 * Shared behaviour for the various kinds of class skill: primary classes, subclasses and
 * ascended classes. Code expressed against this interface works for all of them.
 */
public interface IClassSkill {

    ResourceLocation id();

    /**
     * The skill name comes from the id alone. Different ids can share one, and
     * ClassDatapackValidator reports such clashes.
     */
    default String getSkillName() {
        return id().m_135815_();
    }

    default Component getDisplayName() {
        return ClassUtil.skillDisplayName(getSkillName());
    }
}
