package net.solnomex.pmmo_classes.data;

import net.minecraft.network.chat.Component;

public record AddClassSkillResult(boolean success, Component message) {
    private static final String REFUSAL_KEY_PREFIX = "pmmo_classes.use_class_grant.message.";

    private static final AddClassSkillResult ALLOWED = new AddClassSkillResult(true, Component.m_237119_());

    public static AddClassSkillResult allowed() {
        return ALLOWED;
    }

    public static AddClassSkillResult refused(String messageKey, Object... messageArguments) {
        // Callers pass only the last key segment, and the prefix completes it, so "fall_through"
        // becomes "pmmo_classes.use_class_grant.message.fall_through".
        return new AddClassSkillResult(false, Component.m_237110_(REFUSAL_KEY_PREFIX + messageKey, messageArguments));
    }
}
