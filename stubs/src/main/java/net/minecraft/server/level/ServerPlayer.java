// Stand-in for Minecraft's ServerPlayer: records the chat lines, sounds, boss bars and motion the player gets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public final List<Component> chat = new ArrayList<>();
    public final List<String> heardSounds = new ArrayList<>();
    public final Set<BossEvent> bossBars = new HashSet<>();
    public final List<Vec3> motionReceived = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_214293_("minecraft", "player")), level, name);
        f_8924_ = server;
    }

    public PlayerAdvancements m_8960_() { return advancements; }
    public ServerLevel m_284548_() { return (ServerLevel) level; }
    /**
     * Only stores the message; Minecraft sends it to the client.
     */
    public void m_213846_(Component message) { chat.add(message); }
}
