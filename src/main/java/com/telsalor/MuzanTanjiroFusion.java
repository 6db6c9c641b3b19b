/*
 * Runs on every living-entity tick and acts only for a kimetsunoyaiba:muzan_2 whose health is low.
 * In that state it looks for a kimetsunoyaiba:tanjiro nearby, steers toward it and refreshes two
 * short effects on each tick. Once the two are within 3 blocks, it creates a
 * kimetsunoyaiba:tanjiro_demon at the target's block, facing the target's way, plays an explosion
 * and two sounds, and messages the level's players. Finally it adds the new entity and removes
 * both originals. No state is kept between ticks, so every tick repeats the whole check from
 * scratch.
 */
package com.telsalor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "infinity", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MuzanTanjiroFusion {

    @SubscribeEvent
    public static void onMuzanDeathDoorLogic(LivingEvent.LivingTickEvent event) {
        // Everything below, including the cast to ServerLevel, is reached only after this early
        // return.
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof Mob muzan) {
            ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(muzan.m_6095_());
            
            // The match is by exact registry key string, so a type with no key (null) or any other
            // id, such as kimetsunoyaiba:muzan, is skipped.
            if (entityId == null || !entityId.toString().equals("kimetsunoyaiba:muzan_2")) return;

            // Example: with a max of 400, the branch below runs for health in (0, 80], and an
            // entity already at 0 is excluded.
            float maxHealth = muzan.m_21233_();
            float currentHealth = muzan.m_21223_();

            // Check if Muzan is below 20% health (Death Point)
            if (currentHealth > 0 && currentHealth <= maxHealth * 0.20) {
                ServerLevel serverLevel = (ServerLevel) muzan.m_9236_();
                String targetId = "kimetsunoyaiba:tanjiro";

                // Scan for Tanjiro within a 35-block radius
                AABB scanArea = muzan.m_20191_().m_82400_(35.0);
                List<LivingEntity> nearbyEntities = serverLevel.m_6443_(
                    LivingEntity.class, scanArea, e -> {
                        // Candidates use the same exact-key rule as Muzan, so a type without a
                        // registry key never matches.
                        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                        return id != null && id.toString().equals(targetId);
                    }
                );

                if (!nearbyEntities.isEmpty()) {
                    // Only the first match is used, and it is picked again on every tick, so the
                    // list order decides which one is chased when several are present.
                    LivingEntity tanjiro = nearbyEntities.get(0);

                    // Muzan chases Tanjiro using Pathfinding
                    muzan.m_21573_().m_5624_(tanjiro, 1.8);

                    // Give Muzan high-level Potion Effects while chasing
                    muzan.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 4, false, false, false)); // Strength 5
                    // Both effects last 20 ticks at amplifier 4 and are re-applied on each tick
                    // while a target is found, so they lapse about a second after the target is
                    // gone.
                    muzan.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 4, false, false, false));
                    
                    // Fusion collision trigger
                    if (muzan.m_20270_(tanjiro) <= 3.0) {
                        // Fusion execution detected!
                        BlockPos fusionPos = tanjiro.m_20183_();

                        // Resolve the Tanjiro Demon King Entity type from registry
                        ResourceLocation demonKingId = ResourceLocation.m_214293_("kimetsunoyaiba", "tanjiro_demon");
                        // containsKey guards getValue; if the type is absent, demonKingType stays
                        // null and the fusion is skipped with both entities left in place.
                        EntityType<?> demonKingType = ForgeRegistries.ENTITY_TYPES.containsKey(demonKingId) ? ForgeRegistries.ENTITY_TYPES.getValue(demonKingId) : null;

                        if (demonKingType != null) {
                            // Create Dreaded Tanjiro Demon King entity
                            Entity demonKing = demonKingType.m_20615_(serverLevel);
                            if (demonKing != null) {
                                // Adding 0.5 to x and z centres the new entity in the target's
                                // block; yaw and pitch are copied from the target.
                                demonKing.m_7678_(fusionPos.m_123341_() + 0.5, fusionPos.m_123342_(), fusionPos.m_123343_() + 0.5, tanjiro.m_146908_(), tanjiro.m_146909_());

                                // Trigger visuals: explosion and sounds
                                serverLevel.m_254849_(null, fusionPos.m_123341_(), fusionPos.m_123342_() + 1, fusionPos.m_123343_(), 3.0F, Level.ExplosionInteraction.NONE);
                                
                                serverLevel.m_5594_(null, fusionPos, SoundEvents.f_12563_, SoundSource.HOSTILE, 1.5F, 0.4F);
                                serverLevel.m_5594_(null, fusionPos, SoundEvents.f_12090_, SoundSource.HOSTILE, 1.0F, 0.8F);

                                // Broadcast message about the fusion to all players in this level
                                serverLevel.m_6907_().forEach(player -> 
                                    player.m_213846_(Component.m_237113_("§4§ Tanjiro... Conquer the sun... and become the strongest King of Demons"))
                                );

                                // Spawn final boss form
                                serverLevel.m_7967_(demonKing);

                                // Remove original bodies from map
                                muzan.m_146870_();
                                // Removing Muzan ends the sequence, because its ticks are what
                                // drive every step above.
                                tanjiro.m_146870_();
                            }
                        }
                    }
                }
            }
        }
    }
}
