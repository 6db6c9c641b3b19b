/*
 * Checks world rules the mod adds: natural spawns of vanilla monsters are refused, and players are
 * kept from the nether and the end. The castle level and travellers that are not players are let
 * through. The tests expect null from a refused spawn or a cancelled trip.
 */
package com.telsalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

class WorldRulesTest extends HostTest {
    private Mob spawn(String id) {
        // Every spawn here is at 5.5, 64, 5.5 in the overworld.
        return level("minecraft:overworld").spawnNaturally(ForgeRegistries.ENTITY_TYPES.getValue(Commands.id(id)), 5.5, 64.0, 5.5);
    }

    @Test
    void aVanillaMonsterDoesNotSpawnNaturally() {
        assertNull(spawn("minecraft:zombie"));
        assertTrue(mobs(level("minecraft:overworld"), "minecraft:zombie").isEmpty());
    }

    @Test
    void aPlayerCannotTravelToTheNether() {
        assertNull(travel(player, "minecraft:the_nether"));
        assertSame(level("minecraft:overworld"), player.m_9236_());
        // The player stays in the overworld and gets the red message, and a sound plays in the
        // overworld.
        assertEquals("§cVanilla Features are disabled for realism.", lastChat(player));
        assertTrue(level("minecraft:overworld").sounds.contains(SoundEvents.f_12507_));
    }

    @Test
    void otherMobsSpawnAndAMonsterReachingFinalizeIsDiscarded() {
        assertNotNull(spawn("minecraft:villager"));
        assertNotNull(spawn("kimetsunoyaiba:demon"));
        ServerLevel overworld = level("minecraft:overworld");
        // Built directly and posted as FinalizeSpawn, the zombie gets DENY and ends up not alive,
        // even off the natural spawn path.
        Mob zombie = (Mob) ForgeRegistries.ENTITY_TYPES.getValue(Commands.id("minecraft:zombie")).m_20615_(overworld);
        MobSpawnEvent.FinalizeSpawn finalize = new MobSpawnEvent.FinalizeSpawn(zombie, overworld);
        MinecraftForge.EVENT_BUS.post(finalize);
        assertEquals(Event.Result.DENY, finalize.getResult());
        assertFalse(zombie.m_6084_());
    }

    @Test
    void theEndIsClosedButTheCastleAndOtherEntitiesPass() {
        assertNull(travel(player, "minecraft:the_end"));
        // The castle trip returns the same player object, and a villager reaches the nether that
        // the player may not.
        assertSame(player, travel(player, "kimetsunoyaiba:mugen_castle_dimension"));
        Mob villager = add("minecraft:villager", level("minecraft:overworld"), 0.5, 64.0, 0.5);
        assertSame(level("minecraft:the_nether"), travel(villager, "minecraft:the_nether").m_9236_());
    }
}
