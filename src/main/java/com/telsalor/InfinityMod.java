/*
 * Registers an "enter" and a "leave" command and a per-player tick handler that move server
 * players between the kimetsunoyaiba mugen castle dimension and the overworld. The tick handler
 * summons a qualifying player to the castle once, after a 1200-tick wait, and then writes the
 * infinity_visited_castle flag. checkAccess requires that flag, so "enter" works only after that
 * first summon. Leaving requires the become_demon advancement and the player being in the castle
 * dimension. Both teleports use an ITeleporter with a fixed target and then run a playsound
 * command through a source built from the arrived player.
 */
package com.telsalor;

import java.util.function.Function;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("infinity")
public class InfinityMod {
    public static final String MODID = "infinity";

    /**
     * Hooks commonSetup onto the mod event bus; gameplay handlers are registered separately
     * through the nested annotated class.
     */
    public InfinityMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
    }

    /**
     * Listener for common setup that currently does no work.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {}

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeGameplayEvents {

        @SubscribeEvent
        public static void registerCustomCommands(RegisterCommandsEvent event) {
            
            // Returns 1 only when the sender is a ServerPlayer that passes checkAccess; a refused
            // player gets a red message and 0.
            event.getDispatcher().register(Commands.m_82127_("enter")
                    .executes(context -> {
                        Entity entity = context.getSource().m_81373_();
                        // A non-player or null source entity fails the instanceof test and falls
                        // through to return 0 with no message.
                        if (entity instanceof ServerPlayer serverPlayer) {
                            if (checkAccess(serverPlayer)) {
                                teleportToCastle(serverPlayer);
                                return 1;
                            } else {
                                serverPlayer.m_213846_(Component.m_237113_("§cMust Be Lower Rank 6+ to enter."));
                                return 0;
                            }
                        }
                        return 0;
                    })
            );

            event.getDispatcher().register(Commands.m_82127_("leave")
                    .executes(context -> {
                        Entity entity = context.getSource().m_81373_();
                        if (entity instanceof ServerPlayer serverPlayer) {
                            // The dimension is compared by its full "namespace:path" string, which
                            // must exactly match the castle id.
                            String currentDim = serverPlayer.m_9236_().m_46472_().m_135782_().toString();
                            Advancement demonAdv = serverPlayer.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "become_demon"));
                            // A missing become_demon advancement counts as not being a demon,
                            // which blocks leaving.
                            boolean isDemonCurrently = demonAdv != null && serverPlayer.m_8960_().m_135996_(demonAdv).m_8193_();
                            if (isDemonCurrently && currentDim.equals("kimetsunoyaiba:mugen_castle_dimension")) {
                                teleportToOverworld(serverPlayer);
                                return 1;
                            } else {
                                serverPlayer.m_213846_(Component.m_237113_("§cYou cannot leave."));
                                return 0;
                            }
                        }
                        return 0;
                    })
            );
        }

        // Access needs a demon race marker and a previous visit to the castle.
        private static boolean checkAccess(ServerPlayer player) {
            CompoundTag forgeData = player.getPersistentData();
            boolean isLiveDemon = false;
            // Each of four markers can set isLiveDemon on its own: race 3 at top level, race 3 or
            // Race "Demon" (any case) under PlayerPersisted, or an m_21233_ value above 20
            // together with a demon_level key.
            if (forgeData.m_128441_("KimetsuPlayerRace") && forgeData.m_128451_("KimetsuPlayerRace") == 3) {
                isLiveDemon = true;
            }
            if (forgeData.m_128441_("PlayerPersisted")) {
                CompoundTag subPersisted = forgeData.m_128469_("PlayerPersisted");
                if (subPersisted.m_128441_("KimetsuPlayerRace") && subPersisted.m_128451_("KimetsuPlayerRace") == 3) isLiveDemon = true;
                if (subPersisted.m_128441_("Race") && subPersisted.m_128461_("Race").equalsIgnoreCase("Demon")) isLiveDemon = true;
            }
            if (player.m_21233_() > 20.0F && player.getPersistentData().m_128441_("demon_level")) isLiveDemon = true;
            // Without a PlayerPersisted tag the player is refused even when a demon marker was
            // found, since the visit flag is stored there.
            if (!forgeData.m_128441_("PlayerPersisted")) return false;
            boolean hasVisitedBefore = forgeData.m_128469_("PlayerPersisted").m_128471_("infinity_visited_castle");
            return isLiveDemon && hasVisitedBefore;
        }

        @SubscribeEvent
        public static void onRankUpdateTeleport(TickEvent.PlayerTickEvent event) {
            // Runs once per tick for server players, at the END phase only.
            if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
            // The check runs only when f_19797_ is a multiple of 20, so the 1200-tick wait is
            // measured in 20-tick steps.
            if (player.f_19797_ % 20 == 0) {
                Advancement demonAdv = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "become_demon"));
                boolean isDemonCurrently = demonAdv != null && player.m_8960_().m_135996_(demonAdv).m_8193_();
                boolean hasVisitedBefore = player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("infinity_visited_castle");
                // A demon who has already visited is left alone, which stops the summon from
                // repeating.
                if (isDemonCurrently && hasVisitedBefore) return;
                Advancement rankAdvancement = player.f_8924_.m_129889_().m_136041_(ResourceLocation.m_214293_("kimetsunoyaiba", "lower_rank_6"));
                if (rankAdvancement == null) return;
                boolean hasRank = player.m_8960_().m_135996_(rankAdvancement).m_8193_();
                if (hasRank && player.m_6084_()) {
                    // Holding the rank without being a demon starts no timer.
                    if (!isDemonCurrently) return;
                    long currentTime = player.m_9236_().m_46467_();
                    // A stored start of 0 is treated as no timer, so the first qualifying check
                    // records the current game time and waits. The start is kept when the rank or
                    // living checks fail later, so the wait goes on from the first recorded time.
                    long startTime = player.getPersistentData().m_128454_("infinity_teleport_timer_start");
                    if (startTime == 0L) {
                        player.getPersistentData().m_128356_("infinity_teleport_timer_start", currentTime);
                    } else if (currentTime - startTime > 1200L) {
                        // First summon to the castle after the waiting period
                        teleportToCastle(player);
                        // Creates PlayerPersisted if missing so the visit flag, which checkAccess
                        // reads, has a place to live. The timer is then removed so a later run
                        // starts from 0 again.
                        if (!player.getPersistentData().m_128441_("PlayerPersisted")) player.getPersistentData().m_128365_("PlayerPersisted", new CompoundTag());
                        player.getPersistentData().m_128469_("PlayerPersisted").m_128379_("infinity_visited_castle", true);
                        player.getPersistentData().m_128473_("infinity_teleport_timer_start");
                    }
                }
            }
        }

        private static void teleportToCastle(ServerPlayer player) {
            // The castle level is looked up by key; if the server has no such level, nothing
            // happens and the player gets no message.
            ResourceKey<Level> castleKey = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_214293_("kimetsunoyaiba", "mugen_castle_dimension"));
            ServerLevel castleWorld = player.f_8924_.m_129880_(castleKey);
            if (castleWorld != null) {
                Entity arrivedEntity = player.changeDimension(castleWorld, new ITeleporter() {
                    @Override
                    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                        // Puts the player at the centre of block (0, 80, 0) with zero motion and
                        // keeps the entity's own m_146908_ and m_146909_ values.
                        return new PortalInfo(new Vec3(0.5D, 80.0D, 0.5D), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
                    }
                });
                // changeDimension can return a different entity, so the sound is played for the
                // returned player and not the original reference.
                if (arrivedEntity instanceof ServerPlayer newPlayer) {
                    String playSoundCommand = "playsound infinity:biwa_strum master @s";
                    CommandSourceStack source = newPlayer.m_20203_().m_81325_(4).m_81324_();
                    newPlayer.f_8924_.m_129892_().m_230957_(source, playSoundCommand);
                }
            }
        }

        private static void teleportToOverworld(ServerPlayer player) {
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld != null) {
                BlockPos spawnPos = overworld.m_220360_();
                Entity arrivedEntity = player.changeDimension(overworld, new ITeleporter() {
                    @Override
                    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                        // Uses the m_220360_ position of the overworld as whole-block coordinates,
                        // without the 0.5 centring used for the castle.
                        return new PortalInfo(new Vec3(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_()), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
                    }
                });
                if (arrivedEntity instanceof ServerPlayer newPlayer) {
                    String playSoundCommand = "playsound infinity:biwa_strum master @s";
                    CommandSourceStack source = newPlayer.m_20203_().m_81325_(4).m_81324_();
                    newPlayer.f_8924_.m_129892_().m_230957_(source, playSoundCommand);
                }
            }
        }
    }
}
