// Stand-in for Minecraft's EntityType: makes entities of one kind, registered in ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;

    public EntityType(EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    /** A new entity of this type in the level, not yet added to it. */
    public T m_20615_(Level level) { return factory.create(this, level); }

    public MobCategory m_20674_() { return category; }
}
