/*
 * Drives the enter and leave commands and the timed summons that move a player between the
 * overworld and the mugen_castle_dimension level. Each test writes tags into the player's
 * persistent data or grants advancements. It then runs a command or advances ticks and asserts the
 * level, position and heard sounds that result. The tests expect 1 from a line that acts and 0
 * from one that is refused.
 */
package com.telsalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

class CastleAccessTest extends HostTest {
    /**
     * Returns the PlayerPersisted compound nested in the player's persistent data, first putting
     * an empty one there when the check fails, so a tag written through one call is read back by
     * the next.
     */
    private static CompoundTag persisted(ServerPlayer who) {
        if (!who.getPersistentData().m_128441_("PlayerPersisted")) who.getPersistentData().m_128365_("PlayerPersisted", new CompoundTag());
        return who.getPersistentData().m_128469_("PlayerPersisted");
    }

    private ServerLevel castle() { return level("kimetsunoyaiba:mugen_castle_dimension"); }

    private int enter(ServerPlayer who) { return server.m_129892_().m_230957_(who.m_20203_(), "enter"); }

    @Test
    void enterTakesAVisitedDemonToTheCastle() {
        // Race 3 under PlayerPersisted plus the visit flag is accepted, while a player with only
        // the race gets 0 in the refusal test.
        persisted(player).m_128405_("KimetsuPlayerRace", 3);
        persisted(player).m_128379_("infinity_visited_castle", true);
        assertEquals(1, run("enter"));
        assertSame(castle(), player.m_9236_());
        assertEquals(List.of(0.5, 80.0, 0.5), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(List.of("infinity:biwa_strum"), player.heardSounds);
    }

    @Test
    void leaveTakesADemonFromTheCastleToTheSpawnBlocksCorner() {
        grant(player, "become_demon");
        travel(player, "kimetsunoyaiba:mugen_castle_dimension");
        assertEquals(1, run("leave"));
        assertSame(level("minecraft:overworld"), player.m_9236_());
        // Leave lands on the whole numbers 0, 64, 0, not on the half-block offsets that enter uses
        // (0.5, 80, 0.5).
        assertEquals(List.of(0.0, 64.0, 0.0), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(List.of("infinity:biwa_strum"), player.heardSounds);
    }

    @Test
    void aLowerRankSixDemonIsSummonedOnceAfterTheWait() {
        grant(player, "lower_rank_6");
        grant(player, "become_demon");
        // The timer start matches the tick count after these first 20 ticks.
        tick(20);
        assertEquals(20L, player.getPersistentData().m_128454_("infinity_teleport_timer_start"));
        // By tick 1220, which is 1200 after the start, the player is still in the overworld; by
        // tick 1240 it is in the castle.
        tick(1200);
        assertSame(level("minecraft:overworld"), player.m_9236_());
        tick(20);
        assertSame(castle(), player.m_9236_());
        assertTrue(persisted(player).m_128471_("infinity_visited_castle"));
        assertFalse(player.getPersistentData().m_128441_("infinity_teleport_timer_start"));
        assertEquals(List.of("infinity:biwa_strum"), player.heardSounds);

        // Both advancements are still held, yet 1300 further ticks bring no second summons, though
        // that is longer than the first summons needed.
        travel(player, "minecraft:overworld");
        tick(1300);
        assertSame(level("minecraft:overworld"), player.m_9236_());
    }

    @Test
    void eachDemonMarkerLetsAVisitorEnter() {
        // Each marker is tried on its own new player: race 3 at the top level of the persistent
        // data, race 3 under PlayerPersisted, Race Demon under PlayerPersisted, or max health 40
        // with demon_level 1.
        for (Consumer<ServerPlayer> marker : List.<Consumer<ServerPlayer>>of(
                who -> who.getPersistentData().m_128405_("KimetsuPlayerRace", 3),
                who -> persisted(who).m_128405_("KimetsuPlayerRace", 3),
                who -> persisted(who).m_128359_("Race", "Demon"),
                who -> {
                    // Max health 40 without demon_level is refused in the next test, so this
                    // marker needs both parts.
                    who.setMaxHealth(40.0F);
                    who.getPersistentData().m_128405_("demon_level", 1);
                })) {
            ServerPlayer demon = server.joinPlayer("Demon");
            marker.accept(demon);
            // The visit flag is added after the marker, so every case has a visit and only the
            // marker varies.
            persisted(demon).m_128379_("infinity_visited_castle", true);
            assertEquals(1, enter(demon));
        }
    }

    @Test
    void enterIsRefusedWithoutAVisitAPersistedTagOrAMarker() {
        // Three refusals follow: race under PlayerPersisted without a visit; race at the top level
        // only, with no PlayerPersisted compound; and a visit with max health 40 but no marker.
        ServerPlayer notVisited = server.joinPlayer("A");
        persisted(notVisited).m_128405_("KimetsuPlayerRace", 3);
        ServerPlayer noPersisted = server.joinPlayer("B");
        noPersisted.getPersistentData().m_128405_("KimetsuPlayerRace", 3);
        ServerPlayer noMarker = server.joinPlayer("C");
        noMarker.setMaxHealth(40.0F);
        persisted(noMarker).m_128379_("infinity_visited_castle", true);
        for (ServerPlayer refused : List.of(notVisited, noPersisted, noMarker)) {
            assertEquals(0, enter(refused));
            assertEquals("§cMust Be Lower Rank 6+ to enter.", lastChat(refused));
            assertSame(level("minecraft:overworld"), refused.m_9236_());
        }
        // A source without an entity is refused even at permission 4.
        assertEquals(0, server.m_129892_().m_230957_(new CommandSourceStack(null, server, 4, false), "enter"));
    }

    @Test
    void leaveIsRefusedOutsideTheCastleOrWithoutBecomeDemon() {
        grant(player, "become_demon");
        assertEquals(0, run("leave"));
        ServerPlayer human = server.joinPlayer("Human");
        travel(human, "kimetsunoyaiba:mugen_castle_dimension");
        // In the castle without become_demon the player is refused, gets the message and stays in
        // the castle.
        assertEquals(0, server.m_129892_().m_230957_(human.m_20203_(), "leave"));
        assertEquals("§cYou cannot leave.", lastChat(human));
        assertSame(castle(), human.m_9236_());
    }

    @Test
    void noSummonWithoutBothAdvancements() {
        grant(player, "lower_rank_6");
        ServerPlayer demonOnly = server.joinPlayer("Demon");
        grant(demonOnly, "become_demon");
        // Either advancement alone, whether held by one player or split across two, starts no
        // timer over 1300 ticks.
        tick(1300);
        for (ServerPlayer who : List.of(player, demonOnly)) {
            assertFalse(who.getPersistentData().m_128441_("infinity_teleport_timer_start"));
            assertSame(level("minecraft:overworld"), who.m_9236_());
        }
    }
}
