// Stand-in for Forge's MobSpawnEvent: the placement check and finalize steps of a natural spawn.
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Not an event here; Forge's MobSpawnEvent is an EntityEvent.
 */
public class MobSpawnEvent {
    /** A DENY result stops the spawn before the mob is made. */
    public static class SpawnPlacementCheck extends Event {
        private final EntityType<?> entityType;

        public SpawnPlacementCheck(EntityType<?> entityType) { this.entityType = entityType; }

        public EntityType<?> getEntityType() { return entityType; }
    }

    /** A DENY result, or a discarded mob, stops the mob being added. */
    public static class FinalizeSpawn extends EntityEvent {
        private final ServerLevel level;

        public FinalizeSpawn(Mob mob, ServerLevel level) {
            super(mob);
            this.level = level;
        }

        public ServerLevel getLevel() { return level; }
    }
}
