/*
 * Defines the per-server class rules: how many primary classes a player holds, how high they go,
 * and the levels needed before a second class, a subclass or an ascended class. Every value is
 * defined on one builder, in order, and SPEC is built from them.
 */
package net.solnomex.pmmo_classes.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The class rules, set per server.
 */
public final class ServerConfig {
    private ServerConfig() {}

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Every integer rule accepts 1 up to Integer.MAX_VALUE. With the default of 4, a Wizard can go
     * no higher than level 4.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> MAX_LEVEL_ALLOWED = BUILDER
            .comment("The highest level a primary class can reach.")
            .defineInRange("maxLevelAllowed", 4, 1, Integer.MAX_VALUE);

    public static final ForgeConfigSpec.ConfigValue<Integer> NUM_CLASSES_ALLOWED = BUILDER
            .comment("How many primary classes a player may hold at once. Extra classes are removed at login, lowest level first.")
            .defineInRange("numClassesAllowed", 2, 1, Integer.MAX_VALUE);

    /**
     * With the defaults, a player holding Wizard at 2 can't take a second primary class until
     * Wizard reaches 3, while a Wizard subclass opens at 2.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> SECOND_CLASS_LEVEL_REQ = BUILDER
            .comment("The level every held primary class needs before another one can be taken.")
            .defineInRange("secondClassLevelReq", 3, 1, Integer.MAX_VALUE);

    public static final ForgeConfigSpec.ConfigValue<Integer> SUB_CLASS_LEVEL_REQ = BUILDER
            .comment("The level a primary class needs before one of its subclasses can be taken.")
            .defineInRange("subClassLevelReq", 2, 1, Integer.MAX_VALUE);

    public static final ForgeConfigSpec.ConfigValue<Boolean> ASCENDED_CLASSES_ACTIVE = BUILDER
            .comment("If players earn an ascended class by holding both of its parent classes high enough.")
            .define("ascendedClassesActive", true);

    /**
     * The default of 4 equals the default maximum level, so both parents must be maxed. In the
     * login test, Wizard and Sorcerer at 4 give Archmage.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> ASCENDED_CLASS_LEVEL_REQ = BUILDER
            .comment("The level both parent classes need for their ascended class.")
            .defineInRange("ascendedClassLevelReq", 4, 1, Integer.MAX_VALUE);

    /** Built last, so that it holds every value above. */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
