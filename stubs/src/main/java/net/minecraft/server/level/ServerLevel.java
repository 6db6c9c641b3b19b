// Stand-in for Minecraft's ServerLevel: a flat floor, a list of entities and the explosions set off.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerLevel extends Level {
    /** Blocks below this height are solid, all above are air. */
    public static final int FLOOR = 64;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Vec3> explosions = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> key) { super(server, key); }

    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(entity -> entity.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Adds before posting EntityJoinLevelEvent and ignores its cancellation, always returning
     * true; Forge skips adding a cancelled entity.
     */
    public boolean m_7967_(Entity entity) {
        entity.level = this;
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(box) && filter.test(entity)).toList();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, entity -> true); }

    public List<ServerPlayer> m_6907_() { return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }

    public DamageSources m_269111_() { return new DamageSources(); }

    /**
     * Only records the center; no block is broken and no entity hurt, unlike a real explosion.
     */
    public void m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) { explosions.add(new Vec3(x, y, z)); }

    public BlockState m_8055_(BlockPos pos) { return new BlockState(pos.m_123342_() >= FLOOR); }

    /**
     * Fixed at -64 for every level, including the nether and end, where Minecraft's minimum is 0.
     */
    public int m_141937_() { return -64; }

    public BlockPos m_220360_() { return new BlockPos(0, FLOOR, 0); }

    /** The host's natural spawn of a mob type at a position; the mob, or null when it was stopped. */
    public Mob spawnNaturally(EntityType<?> type, double x, double y, double z) {
        MobSpawnEvent.SpawnPlacementCheck check = new MobSpawnEvent.SpawnPlacementCheck(type);
        MinecraftForge.EVENT_BUS.post(check);
        if (check.getResult() == Event.Result.DENY) return null;
        Mob mob = (Mob) type.m_20615_(this);
        mob.m_7678_(x, y, z, 0.0F, 0.0F);
        MobSpawnEvent.FinalizeSpawn finalize = new MobSpawnEvent.FinalizeSpawn(mob, this);
        MinecraftForge.EVENT_BUS.post(finalize);
        if (finalize.getResult() == Event.Result.DENY || !mob.m_6084_()) return null;
        m_7967_(mob);
        return mob;
    }
}
