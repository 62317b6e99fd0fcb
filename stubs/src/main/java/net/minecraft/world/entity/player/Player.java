// Stand-in for Minecraft 1.20.1's Player. The chat and overlay lists keep the messages the player
// was shown, for the example and the tests to read.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public int f_36078_;
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> overlay = new ArrayList<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};

    public Player(Level level, GameProfile profile) {
        super(level, profile.id());
    }

    @Override
    public void m_213846_(Component message) {
        chat.add(message);
    }

    public void m_5661_(Component message, boolean aboveHotbar) {
        (aboveHotbar ? overlay : chat).add(message);
    }

    /**
     * Only the level count changes here, while Minecraft's version also zeroes XP progress and
     * total when levels would drop below zero.
     */
    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }
}
