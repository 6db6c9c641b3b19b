// Stand-in for Minecraft's Entity: position, motion, tag and level membership; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public class Entity {
    private final EntityType<?> type;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    public Level level;
    public int f_19797_;
    /** Marks the motion to be sent to clients at the end of the tick. */
    public boolean f_19864_;
    private double x, y, z;
    private float yaw, pitch;
    private Vec3 motion = Vec3.f_82478_;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public CompoundTag getPersistentData() { return persistentData; }
    public float m_146908_() { return yaw; }
    public float m_146909_() { return pitch; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20184_() { return motion; }
    public boolean m_6084_() { return removalReason == null; }
    public RemovalReason m_146911_() { return removalReason; }

    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public Vec3 m_20154_() {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Same 0.6 by 1.8 box for every type; Minecraft sizes it from the entity's dimensions.
     */
    public AABB m_20191_() { return new AABB(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D); }

    public float m_20270_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Permission level is always 0 here, even for players; Minecraft uses the player's op level.
     */
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, level.m_7654_(), 0, false); }

    public void m_146870_() {
        removalReason = RemovalReason.DISCARDED;
        ((ServerLevel) level).entities.remove(this);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
    }

    /** Null when EntityTravelToDimensionEvent is cancelled; else this entity, moved to the destination. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        PortalInfo info = teleporter.getPortalInfo(this, destination, level -> new PortalInfo(new Vec3(x, y, z), motion, yaw, pitch));
        ((ServerLevel) level).entities.remove(this);
        m_7678_(info.pos.f_82479_, info.pos.f_82480_, info.pos.f_82481_, info.yRot, info.xRot);
        motion = info.speed;
        destination.m_7967_(this);
        return this;
    }

    /** Why an entity left its level; the stand-in only discards, which destroys it for good. */
    public enum RemovalReason {
        DISCARDED;

        public boolean m_146965_() { return true; }
    }
}
