/*
 * Checks the insignia item on one server started before all tests: the creative tab's contents and
 * order, the name stored on a stack and its fallback, the client tint and model property, and what
 * the set_insignia loot function writes.
 */
package net.solnomex.pmmo_classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.items.InsigniaFactory;
import net.solnomex.pmmo_classes.registry.ItemRegistry;
import net.solnomex.pmmo_skill_books.client.SkillGrantModelProperty;
import net.solnomex.pmmo_skill_books.data.Color;
import net.solnomex.pmmo_skill_books.data.SkillGrantData;
import net.solnomex.pmmo_skill_books.data.TextureType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InsigniaTest {
    /**
     * Set once in startServer and shared by every test.
     */
    private static RegistryAccess registries;

    @BeforeAll
    static void startServer() {
        registries = Host.boot().startServer().m_206579_();
    }

    @Test
    void theCreativeTabListsEveryInsigniaInTheFactoryOrder() {
        // The tab is built from the same registries that createAll gets, and describe compares
        // name plus stored data in order, so both content and order must match. 81 is the count
        // for the default classes.
        List<ItemStack> tab = BuiltInRegistries.entries(Registries.f_279569_).get(PMMOClasses.id("insignias")).buildContents(registries);
        List<ItemStack> all = InsigniaFactory.createAll(registries);
        assertEquals(81, tab.size());
        assertEquals(describe(all), describe(tab));
    }

    @Test
    void anInsigniaShowsItsOwnNameOrElseTheItemsName() {
        ItemStack goldWizard = InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 2).orElseThrow();
        // A level 2 Wizard insignia is named Gold by the name stored on its stack.
        assertEquals("Gold Wizard Insignia", goldWizard.m_41786_().getString());

        ItemStack unreadable = new ItemStack(ItemRegistry.CLASS_GRANT.get());
        // A stored name that isn't valid JSON falls back to the item's own name, Class Insignia,
        // rather than failing.
        unreadable.m_41698_("pmmo_classes").m_128359_("name", "{\"translate\": ");
        assertEquals("Class Insignia", unreadable.m_41786_().getString());
    }

    @Test
    void theClientTintsOnlyTheOverlayWithTheInsigniasColor() {
        ItemStack goldWizard = InsigniaFactory.createClassInsignia(registries, PMMOClasses.id("wizard"), 2).orElseThrow();
        // Layer 0 is tinted with the LIGHT_BLUE insignia colour the data gives this insignia.
        // Layer 1 returns -1, so it is left untinted.
        assertEquals(Color.LIGHT_BLUE.rgb(TextureType.INSIGNIA), Minecraft.m_91087_().getItemColors().getColor(goldWizard, 0));
        assertEquals(-1, Minecraft.m_91087_().getItemColors().getColor(goldWizard, 1));
        assertNotNull(ItemProperties.getProperty(ItemRegistry.CLASS_GRANT.get(), SkillGrantModelProperty.ID));
    }

    @Test
    void theLootFunctionGivesTheSubclassInsigniaOfAClass() {
        LootItemFunction function = Deserializers.m_78799_().create().fromJson(JsonParser.parseString(
                "{\"function\": \"pmmo_classes:set_insignia\", \"subclasses_of\": \"pmmo_classes:wizard\"}"), LootItemFunction.class);
        LootContext context = new LootContext.Builder(new LootParams.Builder(Host.boot().server().overworld()).m_287235_(LootContextParamSets.f_81410_))
                .m_287259_(null);
        ItemStack dropped = function.apply(new ItemStack(ItemRegistry.CLASS_GRANT.get()), context);
        // subclasses_of picks Wizard's subclasses, which are stored as the insignia's skills in
        // this order.
        assertEquals(List.of("evocation", "graviturgy", "necromancy"), SkillGrantData.read(dropped).orElseThrow().skills());
    }

    private static List<String> describe(List<ItemStack> items) {
        // Uses the stored data's string form, so a difference in any stored field changes the
        // line.
        return items.stream().map(item -> item.m_41786_().getString() + " " + SkillGrantData.read(item).orElseThrow()).toList();
    }
}
