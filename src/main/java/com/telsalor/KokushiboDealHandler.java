/*
 * Counts villager kills by non-demon players and, after 15 within 2400 ticks at an eligible rank,
 * spawns a kokushibo entity behind the player and offers a yes/no deal as clickable chat that runs
 * /kokushibodeal. State lives in two static in-memory lists, killTracker and activeDeals, which
 * are not saved. The attack handler, the command and the tick handler all look deals up by UUID.
 * An unanswered deal holds the player still each tick. Answering "no", or losing part of the 15
 * blood items before gaining become_demon, deals 500 damage. Using all 15 marks the deal
 * completed. Both endings remove the entity and the deal.
 */
package com.telsalor;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "infinity", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class KokushiboDealHandler {

    /**
     * One record per killing player, found by UUID with a linear search; a record is dropped only
     * when it reaches the kill threshold.
     */
    private static final List<SlayerKillRecord> killTracker = new ArrayList<>();
    /**
     * Lookups take the first deal whose player or entity UUID matches.
     */
    private static final List<ActiveDealInstance> activeDeals = new ArrayList<>();

    private static class SlayerKillRecord {
        final UUID playerUUID;
        final List<Long> slayerKillTimes = new ArrayList<>();
        /**
         * Once set by a kill of any entity whose id contains "demon", this blocks all later
         * villager counting for as long as the record exists.
         */
        boolean disqualifiedByDemonKill = false;
        SlayerKillRecord(UUID uuid) { this.playerUUID = uuid; }
    }

    private static class ActiveDealInstance {
        final UUID playerUUID;
        final UUID kokushiboUUID;
        /**
         * Switches the tick handler from holding the player still to watching the blood item
         * count.
         */
        boolean acceptedDeal = false;
        /**
         * Set once the inventory holds exactly 15 blood items; punishment and completion both
         * require it.
         */
        boolean bloodReceived = false; 

        ActiveDealInstance(UUID pUuid, UUID kUuid) {
            this.playerUUID = pUuid;
            this.kokushiboUUID = kUuid;
        }
    }

    // The Kokushibo spawned for a deal cannot be harmed while the deal is active.
    @SubscribeEvent
    public static void onKokushiboDamaged(LivingAttackEvent event) {
        // Checks only when m_5776_ of the entity's level is false, the same test the kill handler
        // uses before touching the shared lists.
        if (!event.getEntity().m_9236_().m_5776_()) {
            UUID entityUuid = event.getEntity().m_20148_();
            boolean isDealKoku = activeDeals.stream().anyMatch(d -> d.kokushiboUUID.equals(entityUuid));
            if (isDealKoku) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Takes one word; only "yes" or "no" in any case, from a player whose deal is not yet
        // accepted, returns 1. Anything else returns 0, so repeating "yes" after accepting does
        // nothing.
        event.getDispatcher().register(Commands.m_82127_("kokushibodeal")
                .then(Commands.m_82129_("choice", StringArgumentType.word())
                        .executes(context -> {
                            Entity entity = context.getSource().m_81373_();
                            if (entity instanceof ServerPlayer player) {
                                UUID pUuid = player.m_20148_();
                                ActiveDealInstance deal = activeDeals.stream()
                                        .filter(d -> d.playerUUID.equals(pUuid))
                                        .findFirst().orElse(null);

                                if (deal != null && !deal.acceptedDeal) {
                                    String choice = StringArgumentType.getString(context, "choice");
                                    if (choice.equalsIgnoreCase("yes")) {
                                        executeAcceptance(player, deal);
                                        return 1;
                                    } else if (choice.equalsIgnoreCase("no")) {
                                        executePunishment(player, deal);
                                        return 1;
                                    }
                                }
                            }
                            return 0;
                        })));
    }

    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Only kills whose m_7639_ source is a ServerPlayer are counted.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (isDemon(player)) return;
        // A player who finished a deal is never tracked again.
        if (player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("kokushibo_deal_completed")) return;

        ResourceLocation victimId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        if (victimId == null) return;

        UUID pUuid = player.m_20148_();
        long currentTime = player.m_9236_().m_46467_();
        // The record is created before the victim is checked, so any kill by a tracked player
        // creates one, not only villager kills.
        SlayerKillRecord record = killTracker.stream().filter(r -> r.playerUUID.equals(pUuid)).findFirst().orElse(null);
        if (record == null) {
            record = new SlayerKillRecord(pUuid);
            killTracker.add(record);
        }

        String victimStr = victimId.toString();
        if (victimStr.equals("kimetsunoyaiba:demon") || victimStr.contains("demon")) {
            record.disqualifiedByDemonKill = true;
            return;
        }
        if (!victimStr.equals("minecraft:villager")) return;

        if (record.disqualifiedByDemonKill) return;
        // Rank is checked at each kill, so kills made outside the rank window are not recorded.
        if (!isEligibleRank(player)) return;

        // Only kills within the last 2400 ticks count towards the threshold
        record.slayerKillTimes.add(currentTime);
        // Example: for a kill at game time 5000, earlier kills at 2600 or later stay and a kill at
        // 2599 is dropped.
        record.slayerKillTimes.removeIf(time -> currentTime - time > 2400L); 

        // At 15 kills in the window the manifestation is triggered and the record removed, so any
        // later counting starts from zero.
        if (record.slayerKillTimes.size() >= 15) {
            triggerKokushiboManifestation(player);
            killTracker.remove(record);
        }
    }

    private static boolean isDemon(ServerPlayer player) {
        CompoundTag forgeData = player.getPersistentData();
        if (forgeData.m_128441_("KimetsuPlayerRace") && forgeData.m_128451_("KimetsuPlayerRace") == 3) return true;
        // Reads the race under PlayerPersisted without first checking that the key exists, unlike
        // the top-level test.
        if (forgeData.m_128469_("PlayerPersisted").m_128451_("KimetsuPlayerRace") == 3) return true;

        Advancement demonAdv = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "become_demon"));
        return demonAdv != null && player.m_8960_().m_135996_(demonAdv).m_8193_();
    }

    /**
     * Eligible means having mizunoto or kanoe but not hachisoti; an advancement that is not
     * registered counts as not earned.
     */
    private static boolean isEligibleRank(ServerPlayer player) {
        Advancement mizunoto = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "mizunoto"));
        Advancement kanoe = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "kanoe"));
        Advancement hachisoti = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "hachisoti"));

        boolean unlockedKanoeOrBelow = (mizunoto != null && player.m_8960_().m_135996_(mizunoto).m_8193_()) || 
                                       (kanoe != null && player.m_8960_().m_135996_(kanoe).m_8193_());
        boolean brokePastRank = (hachisoti != null && player.m_8960_().m_135996_(hachisoti).m_8193_());
        
        return unlockedKanoeOrBelow && !brokePastRank;
    }

    private static void triggerKokushiboManifestation(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ResourceLocation kokuId = ResourceLocation.m_214293_("kimetsunoyaiba", "kokushibo");
        // If the kokushibo type is not registered, no entity is spawned and no deal is made.
        EntityType<?> kokuType = ForgeRegistries.ENTITY_TYPES.containsKey(kokuId) ? ForgeRegistries.ENTITY_TYPES.getValue(kokuId) : null;
        if (kokuType == null) return;

        Entity kokuEntity = kokuType.m_20615_(level);
        // A non-Mob result spawns nothing and adds no deal.
        if (kokuEntity instanceof Mob kokushibo) {
            
            // Spawn behind the player, then drop down to the first solid block
            Vec3 lookVec = player.m_20154_().m_82541_();
            // Offsets 1.5 blocks against the horizontal look direction. Example: a player at x=10
            // looking along +X gives spawnX = 10 - 1.5 = 8.5. The Y part of the look vector is
            // ignored.
            double spawnX = player.m_20185_() - (lookVec.f_82479_ * 1.5D);
            double spawnY = player.m_20186_();
            double spawnZ = player.m_20189_() - (lookVec.f_82481_ * 1.5D);

            BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(spawnX, spawnY, spawnZ);
            // Moves down one block at a time while m_60795_ holds and the position is above
            // m_141937_.
            while (scanPos.m_123342_() > level.m_141937_() && level.m_8055_(scanPos).m_60795_()) {
                scanPos.m_122173_(Direction.DOWN);
            }
            double finalY = scanPos.m_123342_() + 1.0D;
            // If the scan reached the lower bound without leaving an m_60795_ block, the player's
            // own Y is used instead.
            if (level.m_8055_(scanPos).m_60795_()) {
                finalY = player.m_20186_();
            }

            kokushibo.m_7678_(spawnX, finalY, spawnZ, player.m_146908_(), player.m_146909_());
            kokushibo.m_21557_(true);
            level.m_7967_(kokushibo);

            // The deal is recorded after the entity is added, keyed by both UUIDs, which switches
            // on damage cancelling and the hold on the player.
            activeDeals.add(new ActiveDealInstance(player.m_20148_(), kokushibo.m_20148_()));

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12554_, SoundSource.HOSTILE, 1.0F, 0.5F);
            player.m_213846_(Component.m_237113_("§0[▪] §8A cold, oppressive pressure drops over your soul..."));
            player.m_213846_(Component.m_237113_("\n§4§lKokushibo: §7\"Allow me to turn you into a demon. so you can be of use to that man.\""));

            // Each button runs the deal command with "yes" or "no" on click and shows hover text.
            Component choiceButtons = Component.m_237113_("\n         ")
                .m_7220_(Component.m_237113_("§a§l[ YES ]").m_130948_(Style.f_131099_
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kokushibodeal yes"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§7Abandon your humanity.")))))
                .m_7220_(Component.m_237113_("   §8|   "))
                .m_7220_(Component.m_237113_("§c§l[ NO ]").m_130948_(Style.f_131099_
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/kokushibodeal no"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§7Refuse")))));
            player.m_213846_(choiceButtons);
        }
    }

    @SubscribeEvent
    public static void onPlayerFreezeTick(TickEvent.PlayerTickEvent event) {
        // Runs every tick at the END phase for server players that have a deal.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        UUID pUuid = player.m_20148_();
        ActiveDealInstance deal = activeDeals.stream().filter(d -> d.playerUUID.equals(pUuid)).findFirst().orElse(null);
        if (deal != null) {
            ServerLevel level = player.m_284548_();
            // The entity is looked up in the player's current level, so after a change of
            // dimension it is not found.
            Entity kokuEntity = level.m_8791_(deal.kokushiboUUID);

            if (!deal.acceptedDeal) {
                // Hold the player in place until a choice is made; the mark sends the motion to
                // the player's client, which moves the player.
                player.m_20334_(0.0D, player.m_20184_().f_82480_, 0.0D);
                player.f_19864_ = true;
            } else {
                // If the entity can no longer be found after acceptance, the deal is dropped
                // without marking it completed.
                if (kokuEntity instanceof Mob kokushibo) {
                    // Reapplied every tick so the entity stays passive for the whole deal.
                    kokushibo.m_21557_(true);
                    kokushibo.m_6710_(null);
                    kokushibo.m_6703_(null);

                    int totalBloodCount = getBloodCount(player);
                    
                    // Only exactly 15 sets the flag. Other counts, such as 18 for a player who
                    // already held 3, leave it false.
                    if (totalBloodCount == 15) {
                        deal.bloodReceived = true;
                    }

                    // Losing part of the blood without having turned is punished
                    if (deal.bloodReceived && totalBloodCount > 0 && totalBloodCount < 15) {
                        Advancement demonAdv = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "become_demon"));
                        boolean becameDemon = demonAdv != null && player.m_8960_().m_135996_(demonAdv).m_8193_();
                        
                        // Punishment is tried only on ticks where f_19797_ is a multiple of 20.
                        // The return skips the completion check for that tick.
                        if (!becameDemon && player.f_19797_ % 20 == 0) {
                            executePunishment(player, deal);
                            return;
                        }
                    }

                    // Using up all 15 items writes kokushibo_deal_completed, which stops future
                    // kill tracking, then removes the entity and the deal.
                    if (deal.bloodReceived && totalBloodCount == 0) {
                        if (!player.getPersistentData().m_128441_("PlayerPersisted")) {
                            player.getPersistentData().m_128365_("PlayerPersisted", new CompoundTag());
                        }
                        player.getPersistentData().m_128469_("PlayerPersisted").m_128379_("kokushibo_deal_completed", true);
                        cleanupDealEntities(level, deal);
                    }
                } else {
                    activeDeals.remove(deal);
                }
            }
        }
    }

    /**
     * Sums the stack sizes of blood_of_muzan in f_35974_ of the inventory; returns 0 if the item
     * is not registered.
     */
    private static int getBloodCount(ServerPlayer player) {
        int count = 0;
        Item bloodItem = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_214293_("kimetsunoyaiba", "blood_of_muzan"));
        if (bloodItem == null) return 0;

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() == bloodItem) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    private static void executeAcceptance(ServerPlayer player, ActiveDealInstance deal) {
        ServerLevel level = player.m_284548_();
        String targetName = player.m_7755_().getString();
        CommandSourceStack source = player.m_20203_().m_81325_(4).m_81324_();
        
        // The items are given by the player's m_7755_ name through a server command, so the target
        // is resolved by that name.
        String giveBloodCommand = "give " + targetName + " kimetsunoyaiba:blood_of_muzan 15";
        player.f_8924_.m_129892_().m_230957_(source, giveBloodCommand);

        player.m_213846_(Component.m_237113_("§4§lKokushibo: §7\"Be thankful for the blood... You are not allowed to spill even a single drop on the ground... for if you do... your torso and head shall have a sorrowful parting.\""));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12616_, SoundSource.HOSTILE, 1.0F, 0.5F);
        // Marked accepted only after the give, which makes the tick handler start watching the
        // count on its next run.
        deal.acceptedDeal = true;
    }

    private static void executePunishment(ServerPlayer player, ActiveDealInstance deal) {
        ServerLevel level = player.m_284548_();
        player.m_213846_(Component.m_237113_("§4§lKokushibo: §7\"Then you are completely useless.\""));
        // Applies 500 damage through the m_269425_ source of the level, then ends the deal.
        player.m_6469_(level.m_269111_().m_269425_(), 500.0F);
        cleanupDealEntities(level, deal);
    }

    private static void cleanupDealEntities(ServerLevel level, ActiveDealInstance deal) {
        // Looks the entity up in the given level; if it is absent, only the deal is removed.
        Entity targetKoku = level.m_8791_(deal.kokushiboUUID);
        if (targetKoku != null) {
            level.m_5594_(null, targetKoku.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.8F);
            targetKoku.m_146870_();
        }
        activeDeals.remove(deal);
    }
}
