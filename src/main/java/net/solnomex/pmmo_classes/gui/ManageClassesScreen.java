/*
 * Shows the client player's classes as cards, one per primary class with its level, icon and
 * subclass, then the ascended class if there is one. Each card has a button to give that class up.
 * refreshClassCards reads a PlayerClassProfile of the client player and rebuilds both the card
 * list and the buttons; rendering only draws from that list. A click only sends the class's skill
 * name to the server. The cards change only when refreshClassCards runs again.
 */
package net.solnomex.pmmo_classes.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.pmmo_classes.data.AscendedClassSkill;
import net.solnomex.pmmo_classes.data.PlayerClassProfile;
import net.solnomex.pmmo_classes.data.PrimaryClassSkill;
import net.solnomex.pmmo_classes.data.SubClassSkill;
import net.solnomex.pmmo_classes.network.PacketHandler;
import net.solnomex.pmmo_classes.network.server_packets.SB_RemoveClassSkill;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the player's primary classes, each with its subclass, and the ascended class. Each primary
 * class can be given up; the server decides what goes with it.
 */
public class ManageClassesScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("pmmo_classes.screen.manage_classes.title");
    private static final int TITLE_TOP = 15;
    private static final int CARDS_TOP = 40;
    private static final int CARD_WIDTH = 240;
    private static final int CARD_HEIGHT = 36;
    private static final int ICON_SIZE = 16;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 20;
    private static final int WHITE = 0xFFFFFF;
    private static final int GRAY = 0xAAAAAA;

    /**
     * level is the value at the time of the build, so it can lag behind the player until the next
     * refresh.
     */
    private record ClassCard(PrimaryClassSkill primaryClass, long level, Optional<SubClassSkill> subClass) {}

    /**
     * Filled in the order getPrimaryClasses yields, which also decides each card's row.
     */
    private final List<ClassCard> classCards = new ArrayList<>();
    @Nullable
    private AscendedClassSkill ascendedClass;

    public ManageClassesScreen() {
        super(TITLE);
    }

    @Override
    protected void m_7856_() {
        // Every run of this override rebuilds the cards and buttons from the current classes.
        refreshClassCards();
    }

    /**
     * Rebuilds the cards and their buttons from the client player's classes as they are now.
     */
    public void refreshClassCards() {
        m_169413_();
        classCards.clear();
        PlayerClassProfile classProfile = new PlayerClassProfile(f_96541_.f_91074_);
        classProfile.getPrimaryClasses().forEach((primaryClass, level) -> {
            // The row is taken before the add, so the first card gets index 0 and top 40, the
            // second top 76.
            int top = cardTop(classCards.size());
            classCards.add(new ClassCard(primaryClass, level, classProfile.findSubClassOf(primaryClass)));
            // Each button captures its own class, so pressing it asks to remove only that class.
            // It sits at the card's right edge, 150 pixels in from cardLeft, level with the card's
            // top.
            m_142416_(Button.m_253074_(Component.m_237110_("pmmo_classes.screen.manage_classes.give_up", primaryClass.getDisplayName()),
                            button -> PacketHandler.sendToServer(new SB_RemoveClassSkill(primaryClass.getSkillName())))
                    .m_252987_(cardLeft() + CARD_WIDTH - BUTTON_WIDTH, top, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .m_253136_());
        });
        // Null when the player has no ascended class, which rendering checks before drawing it.
        ascendedClass = classProfile.getAscendedClass();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, TITLE, f_96543_ / 2, TITLE_TOP, WHITE);
        // With no cards, the message takes the first card row instead.
        if (classCards.isEmpty()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("pmmo_classes.screen.manage_classes.no_classes"), f_96543_ / 2, CARDS_TOP, GRAY);
        }
        for (int i = 0; i < classCards.size(); i++) {
            ClassCard card = classCards.get(i);
            int top = cardTop(i);
            int textLeft = cardLeft();
            // getIcon may be empty. The text then starts at the card's left edge instead of 20
            // pixels in (16 for the icon plus a 4 pixel gap).
            Optional<ResourceLocation> icon = card.primaryClass().getIcon(card.level());
            if (icon.isPresent()) {
                graphics.m_280163_(icon.get(), textLeft, top, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
                textLeft += ICON_SIZE + 4;
            }
            graphics.m_280430_(f_96547_, Component.m_237110_("pmmo_classes.screen.manage_classes.class",
                    card.primaryClass().getDisplayName(), card.level()), textLeft, top, WHITE);
            // A final copy is needed because textLeft changes and the lambda can only capture an
            // effectively final value. The subclass line goes 12 pixels below the class line, in
            // gray.
            final int subClassLeft = textLeft;
            card.subClass().ifPresent(subClass -> graphics.m_280430_(f_96547_,
                    Component.m_237110_("pmmo_classes.screen.manage_classes.subclass", subClass.getDisplayName()), subClassLeft, top + 12, GRAY));
        }
        if (ascendedClass != null) {
            // Drawn centred in the row after the last card, for example at 112 with two cards.
            graphics.m_280653_(f_96547_, Component.m_237110_("pmmo_classes.screen.manage_classes.ascended", ascendedClass.getDisplayName()),
                    f_96543_ / 2, cardTop(classCards.size()), WHITE);
        }
        // The superclass call comes after the cards, so the buttons are drawn over them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private int cardLeft() {
        // Centres the 240-wide card: a screen 400 wide gives 80.
        return (f_96543_ - CARD_WIDTH) / 2;
    }

    private static int cardTop(int index) {
        return CARDS_TOP + index * CARD_HEIGHT;
    }
}
