// Stand-in for Minecraft's server: four levels, the registries, commands, joined players and ticks.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    public long gameTime;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {
        // A fixed set of four levels, unlike a real server, whose levels come from its dimension
        // data.
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end", "kimetsunoyaiba:mugen_castle_dimension")) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, Commands.id(id));
            levels.put(key, new ServerLevel(this, key));
        }
        ForgeRegistries.ENTITY_TYPES.register(Commands.id("minecraft:player"), new EntityType<>((type, level) -> {
            throw new UnsupportedOperationException("players join the server");
        }, MobCategory.MISC));
        ForgeRegistries.ENTITY_TYPES.register(Commands.id("minecraft:villager"), new EntityType<>(Villager::new, MobCategory.MISC));
        ForgeRegistries.ENTITY_TYPES.register(Commands.id("minecraft:zombie"), new EntityType<>(Mob::new, MobCategory.MONSTER));
        for (String path : List.of("kokushibo", "muzan", "muzan_2", "tanjiro", "tanjiro_demon", "demon")) {
            ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.m_214293_("kimetsunoyaiba", path), new EntityType<>(Mob::new,
                    path.equals("tanjiro") ? MobCategory.CREATURE : MobCategory.MONSTER));
        }
        ForgeRegistries.ITEMS.register(Commands.id("kimetsunoyaiba:blood_of_muzan"), new Item());
        for (String path : List.of("become_demon", "lower_rank_6", "mizunoto", "kanoe", "hachisoti")) {
            advancements.advancements.put(ResourceLocation.m_214293_("kimetsunoyaiba", path), new Advancement());
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands m_129892_() { return commands; }
    public PlayerList m_6846_() { return playerList; }

    /** A player joins, standing on the overworld's spawn block. */
    public ServerPlayer joinPlayer(String name) {
        ServerLevel overworld = levels.get(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        BlockPos spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, 0.0F, 0.0F);
        playerList.m_11314_().add(player);
        overworld.m_7967_(player);
        return player;
    }

    /**
     * Only counts ticks and posts living and player tick events; unlike Minecraft, nothing moves
     * and no server or level tick event is posted.
     */
    public void tick() {
        gameTime++;
        for (ServerLevel level : levels.values()) {
            for (Entity entity : List.copyOf(level.entities)) {
                if (!level.entities.contains(entity)) continue;
                entity.f_19797_++;
                if (entity instanceof LivingEntity living) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
            }
        }
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            // END follows START with no player update between, unlike Minecraft, where the
            // player's tick runs between the two.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            // A player's client moves it; it takes the server's motion only when that is marked.
            if (player.f_19864_) player.motionReceived.add(player.m_20184_());
            player.f_19864_ = false;
        }
    }
}
