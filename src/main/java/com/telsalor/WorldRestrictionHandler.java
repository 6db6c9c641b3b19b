package com.telsalor;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Rules here apply only to the minecraft namespace, so modded monsters are unaffected.
 */
@Mod.EventBusSubscriber(modid = "infinity", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WorldRestrictionHandler {

    /**
     * Mob Placement Check Intercept:
     * Vanilla monsters ki spawn placement deny kar do.
     */
    @SubscribeEvent
    public static void onMonsterPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntityType());
        // The namespace test keeps modded entities in the MONSTER category spawnable.
        if (entityId != null && entityId.m_135827_().equals("minecraft")) {
            // Agar entity MONSTER category ki hai, toh use allow mat karo
            if (event.getEntityType().m_20674_() == MobCategory.MONSTER) {
                // DENY here fails the placement check, so the spawn attempt stops before the
                // entity is built.
                event.setResult(Event.Result.DENY);
            }
        }
    }

    /**
     * Direct Finalize Spawn Interception:
     * Finalize spawn par vanilla monster ko deny karke turant delete kar do.
     */
    @SubscribeEvent
    public static void onMonsterFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Server only, since the entity is discarded here.
        if (event.getLevel().m_5776_()) return;

        if (event.getEntity() != null) {
            ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
            if (entityId != null && entityId.m_135827_().equals("minecraft")) {
                if (event.getEntity().m_6095_().m_20674_() == MobCategory.MONSTER) {
                    event.setResult(Event.Result.DENY);
                    // Denying alone may still leave the entity alive, so it is also discarded.
                    event.getEntity().m_146870_();
                }
            }
        }
    }

    /**
     * Dimension Rift Blocker:
     * Player ko Nether (`the_nether`) ya End (`the_end`) portal use karne nahi dega.
     */
    @SubscribeEvent
    public static void onDimensionChangeAttempt(EntityTravelToDimensionEvent event) {
        // Only players are blocked; other entities still pass through portals.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The target is compared by its full id string, so custom dimensions still allow travel.
        ResourceLocation targetDimensionId = event.getDimension().m_135782_();
        
        if (targetDimensionId != null) {
            String dimString = targetDimensionId.toString();

            // Nether ya End portal restrict karke yahi player ko rok lo
            if (dimString.equals("minecraft:the_nether") || dimString.equals("minecraft:the_end")) {
                // Cancelling keeps the player in the current dimension; the sound and message are
                // only feedback.
                event.setCanceled(true); // Freeze the entity teleport trigger
                
                // Player ko turant feedback dalo
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_213846_(Component.m_237113_("§cVanilla Features are disabled for realism."));
            }
        }
    }
}
