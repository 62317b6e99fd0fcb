package net.solnomex.pmmo_classes.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.solnomex.pmmo_classes.data.IClassSkill;

/**
 * A set of events that give hooks into the class system.
 */
public abstract class ClassEvent extends PlayerEvent {
    /**
     * Kept alongside the player given to PlayerEvent, so listeners get the ServerPlayer type
     * without a cast. Both refer to the same player.
     */
    private final ServerPlayer serverPlayer;
    private final IClassSkill classSkill;

    /**
     * Protected, so only subclasses construct it. classSkill is stored as given, with no null
     * check.
     */
    protected ClassEvent(ServerPlayer serverPlayer, IClassSkill classSkill) {
        // PlayerEvent keeps this player as the event entity, so getEntity() and getServerPlayer()
        // return the same object.
        super(serverPlayer);
        this.serverPlayer = serverPlayer;
        this.classSkill = classSkill;
    }

    /**
     * The player whose class changed.
     */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /**
     * The class involved.
     */
    public IClassSkill getClassSkill() {
        return classSkill;
    }

    /**
     * Fired when a skill is granted to a player. Subclasses indicate if the event is
     * pre granting or if granting has already happened by extending {@link Pre} or
     * {@link Post}.
     */
    public static abstract class Gained extends ClassEvent {
        private final long level;

        protected Gained(ServerPlayer serverPlayer, IClassSkill classSkill, long level) {
            super(serverPlayer, classSkill);
            this.level = level;
        }

        /**
         * The level in the granted class that was assigned
         */
        public long getLevel() {
            return level;
        }

        /**
         * Event fires before the class is granted to the player.
         * <br>Use {@link Post} to be notified once the skill is granted.
         * <br><br>
         * <b>Cancelable</b><br>
         * If cancelled, the Player will not receive the level.
         */
        @Cancelable
        public static class Pre extends Gained {
            public Pre(ServerPlayer serverPlayer, IClassSkill classSkill, long level) {
                super(serverPlayer, classSkill, level);
            }
        }

        /**
         * Event fires after the class is granted to the player.
         * <br>Use {@link Pre} to be notified before the skill is granted.
         */
        public static class Post extends Gained {
            /**
             * Not cancelable, because by the time it fires the grant has already happened.
             */
            public Post(ServerPlayer serverPlayer, IClassSkill classSkill, long level) {
                super(serverPlayer, classSkill, level);
            }
        }
    }

    /**
     * Fired when a player's level in a class changes. Subclasses indicate if the event is
     * pre-change or if it has already happened by extending {@link Pre} or
     * {@link Post}.
     */
    public static abstract class Leveled extends ClassEvent {
        private final long oldLevel;
        private final long newLevel;

        /**
         * Nothing here requires newLevel to differ from oldLevel, so a raise, a drop, or no change
         * can all be reported.
         */
        protected Leveled(ServerPlayer serverPlayer, IClassSkill classSkill, long oldLevel, long newLevel) {
            super(serverPlayer, classSkill);
            this.oldLevel = oldLevel;
            this.newLevel = newLevel;
        }

        /**
         * The level in the skill that was assigned
         */
        public long getOldLevel() {
            return oldLevel;
        }

        /**
         * The new level in the skill that will be applied
         */
        public long getNewLevel() {
            return newLevel;
        }

        /**
         * Event fires before the player's level in a skill is changed.
         * <br>Use {@link Post} to be notified once the level is changed.
         * <br><br>
         * <b>Cancelable</b><br>
         * If cancelled, the player's level in the skill will not change.
         */
        @Cancelable
        public static class Pre extends Leveled {
            public Pre(ServerPlayer serverPlayer, IClassSkill classSkill, long oldLevel, long newLevel) {
                super(serverPlayer, classSkill, oldLevel, newLevel);
            }
        }

        /**
         * Event fires after the player's level in a skill changes.
         * <br>Use {@link Pre} to be notified before the level is changed.
         */
        public static class Post extends Leveled {
            public Post(ServerPlayer serverPlayer, IClassSkill classSkill, long oldLevel, long newLevel) {
                super(serverPlayer, classSkill, oldLevel, newLevel);
            }
        }
    }

    /**
     * Fired when a skill is removed from a player. Subclasses indicate if the event is
     * pre removal or if removal has already happened by extending {@link Pre} or
     * {@link Post}.
     */
    public static abstract class Removed extends ClassEvent {
        private final long level;
        private final Reason reason;

        /**
         * reason is stored as given without a null check, so getReason returns whatever the firer
         * passed.
         */
        protected Removed(ServerPlayer serverPlayer, IClassSkill classSkill, long level, Reason reason) {
            super(serverPlayer, classSkill);
            this.level = level;
            this.reason = reason;
        }

        /**
         * The level of the class that was assigned
         */
        public long getLevel() {
            return level;
        }

        /**
         * The reason the class was removed: the player removed the class, a rules change caused
         * the class to be removed, or the class was removed and replaced with another class.
         */
        public Reason getReason() {
            return reason;
        }

        /**
         * Event fires before the class is removed from the player.
         * <br>Use {@link Post} to be notified once the class is removed.
         * <br><br>
         * <b>Cancelable</b><br>
         * If cancelled, the Player will not lose the class.
         */
        @Cancelable
        public static class Pre extends Removed {
            public Pre(ServerPlayer serverPlayer, IClassSkill classSkill, long level, Reason reason) {
                super(serverPlayer, classSkill, level, reason);
            }
        }

        /**
         * Event fires after the class is removed from the player.
         * <br>Use {@link Pre} to be notified before the class is removed.
         */
        public static class Post extends Removed {
            public Post(ServerPlayer serverPlayer, IClassSkill classSkill, long level, Reason reason) {
                super(serverPlayer, classSkill, level, reason);
            }
        }

        /**
         * Listeners that switch on Reason need a case for every constant, so adding one here
         * widens what they must handle.
         */
        public enum Reason {
            PLAYER_REMOVED,
            REPLACED,
            RULES
        }
    }

}
