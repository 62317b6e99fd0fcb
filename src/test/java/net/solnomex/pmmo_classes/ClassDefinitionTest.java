/*
 * Unit-checks how a primary class picks its icon and that the loot function rejects bad JSON.
 */
package net.solnomex.pmmo_classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.data.PrimaryClassSkill;

import org.junit.jupiter.api.Test;

class ClassDefinitionTest {
    @Test
    void aClassShowsTheIconOfItsHighestLevelReachedElseItsDefaultIcon() {
        ResourceLocation icon = PMMOClasses.id("textures/gui/wizard.png");
        ResourceLocation adept = PMMOClasses.id("textures/gui/wizard_adept.png");
        ResourceLocation master = PMMOClasses.id("textures/gui/wizard_master.png");
        PrimaryClassSkill wizard = new PrimaryClassSkill(PMMOClasses.id("wizard"),
                new PrimaryClassSkill.Definition(PMMOClasses.id("mage"), Optional.empty(), Optional.of(icon), Map.of(2, adept, 4, master)));

        // The thresholds are 2 and 4. Level 1 is below both and falls back to the default icon,
        // level 3 takes the highest threshold not above it (2, adept), and level 4 hits master
        // exactly.
        assertEquals(Optional.of(icon), wizard.getIcon(1));
        assertEquals(Optional.of(adept), wizard.getIcon(3));
        assertEquals(Optional.of(master), wizard.getIcon(4));
    }

    @Test
    void theLootFunctionRejectsNoTargetAndALevelBelowOne() {
        Host.boot();
        // Both must throw JsonParseException: the first names no group or subclasses_of target,
        // the second asks for level 0.
        assertThrows(JsonParseException.class, () -> parse("{\"function\": \"pmmo_classes:set_insignia\", \"level\": 1}"));
        assertThrows(JsonParseException.class, () -> parse("{\"function\": \"pmmo_classes:set_insignia\", \"group\": \"pmmo_classes:mage\", \"level\": 0}"));
    }

    private static LootItemFunction parse(String json) {
        // Goes through the game's own loot function Gson, so the mod's function is found by its
        // type name pmmo_classes:set_insignia.
        return Deserializers.m_78799_().create().fromJson(JsonParser.parseString(json), LootItemFunction.class);
    }
}
