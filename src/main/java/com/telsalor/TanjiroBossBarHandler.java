package com.telsalor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bars are held in a static map keyed by entity UUID; they are shared by every level on the
 * server.
 */
@Mod.EventBusSubscriber(modid = "infinity", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TanjiroBossBarHandler {

    // Dynamic boss entities ke liye map memory cache system
    private static final Map<UUID, ServerBossEvent> bossBars = new HashMap<>();

    @SubscribeEvent
    public static void onEntitySpawn(EntityJoinLevelEvent event) {
        // Bars are server objects; client joins would otherwise add duplicate entries.
        if (event.getLevel().m_5776_()) return;

        if (event.getEntity() instanceof LivingEntity boss) {
            // Registry ID check: namespace + entity name
            ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(boss.m_6095_());
            
            if (entityId != null && entityId.toString().equals("kimetsunoyaiba:tanjiro_demon")) {
                UUID bossUuid = boss.m_20148_();

                // A join fires again when a chunk reloads, so the key check stops a second bar
                // being created for the same boss.
                if (!bossBars.containsKey(bossUuid)) {
                    // Custom Name & Styling logic setup
                    ServerBossEvent customBar = new ServerBossEvent(
                            Component.m_237113_("Tanjiro Kamado"), // Strict custom title
                            BossEvent.BossBarColor.RED,         // Epic Blood Red color
                            BossEvent.BossBarOverlay.NOTCHED_10 // Notched overlay dimensions
                    );

                    // The progress ratio is current over max health, for example 150 of 300 gives
                    // 0.5.
                    customBar.m_142711_(boss.m_21223_() / boss.m_21233_());
                    
                    bossBars.put(bossUuid, customBar); 
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBossUpdateTick(LivingEvent.LivingTickEvent event) {
        LivingEntity boss = event.getEntity();
        // Only UUIDs registered at join have a bar, so most entities stop at the map lookup.
        if (boss.m_9236_().m_5776_()) return;

        UUID bossUuid = boss.m_20148_();
        ServerBossEvent bar = bossBars.get(bossUuid);

        if (bar != null) {
            // Sync bar progress with current health
            bar.m_142711_(boss.m_21223_() / boss.m_21233_());

            // Players ki proximity scanning logic: (Show bar to players in the same level within 50 blocks)
            for (ServerPlayer player : boss.m_9236_().m_7654_().m_6846_().m_11314_()) {
                // Players in other levels or beyond 50 blocks are removed every tick, so the
                // viewer list tracks movement both ways.
                if (player.m_9236_() == boss.m_9236_() && player.m_20270_(boss) <= 50.0) {
                    bar.m_6543_(player);
                } else {
                    bar.m_6539_(player);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBossDefeated(LivingDeathEvent event) {
        // Any death removes its map entry; for non-bosses the removal simply returns null.
        UUID entityUuid = event.getEntity().m_20148_();
        ServerBossEvent bar = bossBars.remove(entityUuid);
        if (bar != null) {
            // Defeat par bosspanel ko completely screen se purge kar do
            bar.m_7706_();
        }
    }

    @SubscribeEvent
    public static void onBossRemoved(EntityLeaveLevelEvent event) {
        // A boss removed for good without dying (despawned or discarded) loses its bar as well;
        // one that is unloaded or changes dimension keeps it for its return.
        Entity.RemovalReason reason = event.getEntity().m_146911_();
        if (event.getLevel().m_5776_() || reason == null || !reason.m_146965_()) return;

        ServerBossEvent bar = bossBars.remove(event.getEntity().m_20148_());
        if (bar != null) {
            bar.m_7706_();
        }
    }
}
