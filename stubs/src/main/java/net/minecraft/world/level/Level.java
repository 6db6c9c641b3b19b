// Stand-in for Minecraft's Level: a server-side level that records the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_214293_("minecraft", "overworld"));

    public enum ExplosionInteraction { NONE }

    protected final MinecraftServer server;
    private final ResourceKey<Level> key;
    public final List<SoundEvent> sounds = new ArrayList<>();

    public Level(MinecraftServer server, ResourceKey<Level> key) {
        this.server = server;
        this.key = key;
    }

    /**
     * Always false here; Minecraft's reports whether the level is client-side.
     */
    public boolean m_5776_() { return false; }
    public ResourceKey<Level> m_46472_() { return key; }
    public long m_46467_() { return server.gameTime; }
    public MinecraftServer m_7654_() { return server; }

    /**
     * Only records the sound; Minecraft's plays it to players nearby.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
}
