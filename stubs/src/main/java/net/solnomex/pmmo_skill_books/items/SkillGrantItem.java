// Stand-in for the skill-books mod's SkillGrantItem: used on the server, it grants its first skill
// (the real item lets the player pick one), pays the experience cost and is used up.
package net.solnomex.pmmo_skill_books.items;

import harmonised.pmmo.api.APIUtils;
import harmonised.pmmo.core.Core;
import harmonised.pmmo.core.IDataStorage;

import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;
import net.solnomex.pmmo_skill_books.data.SkillGrantData;
import net.solnomex.pmmo_skill_books.events.custom.SkillGrantEvent;

public class SkillGrantItem extends Item {
    public SkillGrantItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Optional<SkillGrantData> data = SkillGrantData.read(stack);
        if (level.m_5776_() || data.isEmpty() || data.get().skills().isEmpty() || player.f_36078_ < data.get().xpLevelCost()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        SkillGrantData grant = data.get();
        String skill = grant.skills().get(0);
        if (MinecraftForge.EVENT_BUS.post(new SkillGrantEvent.Pre(player, skill, grant.applicationType(), grant.applicationValue()))) {
            return InteractionResultHolder.m_19100_(stack);
        }
        switch (grant.applicationType()) {
            case SET -> APIUtils.setLevel(skill, player, grant.applicationValue());
            case LEVEL -> APIUtils.setLevel(skill, player, APIUtils.getLevel(skill, player) + grant.applicationValue());
            case XP -> {
                IDataStorage xp = Core.get(LogicalSide.SERVER).getData();
                xp.setXpRaw(player.m_20148_(), skill, xp.getXpMap(player.m_20148_()).getOrDefault(skill, 0L) + grant.applicationValue());
            }
        }
        player.m_6749_(-grant.xpLevelCost());
        stack.m_41774_(1);
        MinecraftForge.EVENT_BUS.post(new SkillGrantEvent.Post(player, skill, grant.applicationType(), grant.applicationValue()));
        return InteractionResultHolder.m_19090_(stack);
    }
}
