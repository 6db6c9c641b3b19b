/*
 * Before each test starts a new server with InfinityMod loaded and joins a player named Tester.
 * The helpers run command lines as that player, grant advancements, advance ticks, look up levels
 * by id, move entities between levels and add or list mobs. Subclasses use the server and player
 * fields directly.
 */
package com.telsalor;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

/** Starts the stand-in server with the mod loaded, as the start does, and joins one player. */
abstract class HostTest {
    MinecraftServer server;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        server = Main.start(InfinityMod.class.getName());
        player = server.joinPlayer("Tester");
    }

    int run(String line) { return server.m_129892_().m_230957_(player.m_20203_(), line); }

    /**
     * Gives an empty string when the player has no chat yet, instead of failing on the index.
     */
    String lastChat(ServerPlayer who) { return who.chat.isEmpty() ? "" : who.chat.get(who.chat.size() - 1).getString(); }

    void grant(ServerPlayer who, String advancement) {
        // Sets done on the progress instead of meeting any criteria; the id is always in the
        // kimetsunoyaiba namespace.
        who.m_8960_().m_135996_(server.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", advancement))).done = true;
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) server.tick();
    }

    ServerLevel level(String id) {
        // A bare path such as overworld is read as minecraft:overworld by Commands.id.
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, Commands.id(id)));
    }

    ServerLevel overworld() { return level("minecraft:overworld"); }

    /** Changes the entity's dimension, arriving where it stands; null when the trip is cancelled. */
    Entity travel(Entity entity, String dimension) {
        return entity.changeDimension(level(dimension), (e, level, fallback) -> fallback.apply(level));
    }

    Mob add(String id, ServerLevel level, double x, double y, double z) {
        Mob mob = (Mob) ForgeRegistries.ENTITY_TYPES.getValue(Commands.id(id)).m_20615_(level);
        mob.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(mob);
        return mob;
    }

    List<Mob> mobs(ServerLevel level, String id) {
        // Compares full registry keys as text, such as minecraft:villager, and throws
        // ClassCastException if a matching entity is not a Mob.
        return level.entities.stream().filter(entity -> id.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()))))
                .map(Mob.class::cast).toList();
    }
}
