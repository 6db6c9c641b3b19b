package com.telsalor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shares the tick event with the other handlers, so it exits early for anything that isn't muzan.
 */
@Mod.EventBusSubscriber(modid = "infinity", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MuzanVillageInfection {

    @SubscribeEvent
    public static void onMuzanAmbientTick(LivingEvent.LivingTickEvent event) {
        // Server only; the cast to ServerLevel and the NBT writes depend on it.
        if (event.getEntity().m_9236_().m_5776_()) return;

        // Ensure muzan entity matched here
        LivingEntity muzan = event.getEntity();
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(muzan.m_6095_());
        // Exact id match; the muzan_2 type is ignored here.
        if (entityId == null || !entityId.toString().equals("kimetsunoyaiba:muzan")) return;

        // Check every 100 ticks to save server performance
        if (muzan.f_19797_ % 100 != 0) return;

        // The cast is valid because client levels already returned.
        ServerLevel serverLevel = (ServerLevel) muzan.m_9236_();
        long currentWorldTime = serverLevel.m_46467_();

        // Cooldown validation using custom NBT data (Cooldown time: 60 sec / 1200 ticks)
        CompoundTag persistentData = muzan.getPersistentData();
        // A missing key reads as 0, so a Muzan that has never infected is treated as off cooldown.
        long lastInfectionTime = persistentData.m_128454_("infinity_muzan_infect_cooldown");

        // World game time is compared, so the 1200 ticks keep counting while the entity is
        // unloaded; with the 100-tick gate the effective wait is 1300 ticks.
        if (lastInfectionTime != 0 && (currentWorldTime - lastInfectionTime) <= 1200L) {
            return; // Abhi cooldown active hai, wait karo
        }

        // Scanning 15-Block Radius for Villagers
        AABB crowdScanArea = muzan.m_20191_().m_82400_(15.0);
        // The crowd check counts every villager in the 15-block box, but only one within 3.5
        // blocks is converted.
        List<Villager> nearbyVillagers = serverLevel.m_45976_(Villager.class, crowdScanArea);

        // Trigger Condition: Jab 3 ya usse zyada Villager paas ho
        if (nearbyVillagers.size() >= 3) {

            // Muzan ke paas (3.5 blocks range me) kisi ek villager ka selection
            Villager targetVillager = null;
            for (Villager villager : nearbyVillagers) {
                if (muzan.m_20270_(villager) <= 3.5) {
                    targetVillager = villager;
                    break;
                }
            }

            // With no villager close enough, nothing is set and the check repeats on the next
            // 100-tick step.
            if (targetVillager != null) {
                BlockPos infectPos = targetVillager.m_20183_();

                // Resolve the demon entity type
                ResourceLocation demonId = ResourceLocation.m_214293_("kimetsunoyaiba", "demon");
                EntityType<?> demonType = ForgeRegistries.ENTITY_TYPES.containsKey(demonId) ? ForgeRegistries.ENTITY_TYPES.getValue(demonId) : null;

                if (demonType != null) {
                    // Create the demon
                    Entity demonMob = demonType.m_20615_(serverLevel);
                    if (demonMob != null) {

                        // Muzan 3D hand animation execution (Main Hand swing)
                        muzan.m_21011_(InteractionHand.MAIN_HAND, true);

                        // Inject demon instance at villager location
                        demonMob.m_7678_(infectPos.m_123341_() + 0.5, infectPos.m_123342_(), infectPos.m_123343_() + 0.5, targetVillager.m_146908_(), targetVillager.m_146909_());

                        // Trigger a zero-power explosion effect (No terrain damage)
                        serverLevel.m_254849_(null, infectPos.m_123341_(), infectPos.m_123342_() + 1, infectPos.m_123343_(), 0.0F, Level.ExplosionInteraction.NONE);

                        // Mechanics updating
                        serverLevel.m_7967_(demonMob);
                        // The cooldown is recorded only after a successful conversion, so failed
                        // lookups do not start it.
                        targetVillager.m_146870_(); // Remove villager

                        // Cooldown active timer set karo
                        persistentData.m_128356_("infinity_muzan_infect_cooldown", currentWorldTime);
                    }
                }
            }
        }
    }
}
