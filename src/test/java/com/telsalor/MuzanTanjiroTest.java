/*
 * Places muzan, muzan_2, tanjiro, tanjiro_demon and villager mobs on a line at height 64 and z
 * 0.5, then advances ticks. It checks infection of villagers into demons, fusion of a dying
 * muzan_2 with a near tanjiro into tanjiro_demon, and that boss's bar. Groups sit 1000 blocks
 * apart so each muzan has only its own villagers nearby.
 */
package com.telsalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

class MuzanTanjiroTest extends HostTest {
    private Mob add(String path, double x) { return add("kimetsunoyaiba:" + path, overworld(), x, 64.0, 0.5); }

    private List<Mob> villagersAround(double x, double... offsets) {
        return Arrays.stream(offsets).mapToObj(offset -> add("minecraft:villager", overworld(), x + offset, 64.0, 0.5)).toList();
    }

    /**
     * Deals current health minus the target, so a mob at 20 hurt to 4 takes 16; the source has no
     * attacker entity.
     */
    private void hurtTo(Mob mob, float health) { mob.m_6469_(new DamageSource(null), mob.m_21223_() - health); }

    private int count(String path) { return mobs(overworld(), "kimetsunoyaiba:" + path).size(); }

    @Test
    void muzanTurnsTheNearVillagerOfACrowdIntoADemon() {
        Mob muzan = add("muzan", 0.5);
        List<Mob> villagers = villagersAround(0.5, 2.0, 8.0, 10.0);
        tick(100);
        // Within 100 ticks the villager 2 blocks off dies and a demon stands in its place at 2.5,
        // 64, 0.5.
        assertFalse(villagers.get(0).m_6084_());
        Mob demon = mobs(overworld(), "kimetsunoyaiba:demon").get(0);
        assertEquals(List.of(2.5, 64.0, 0.5), List.of(demon.m_20185_(), demon.m_20186_(), demon.m_20189_()));
        assertEquals(100L, muzan.getPersistentData().m_128454_("infinity_muzan_infect_cooldown"));
        assertTrue(muzan.swinging);
        assertEquals(1, overworld().explosions.size());
    }

    @Test
    void aDyingMuzanFusesWithANearTanjiroIntoTheDemonKing() {
        Mob muzan = add("muzan_2", 0.5);
        Mob tanjiro = add("tanjiro", 2.5);
        // Hurt to 4 with tanjiro 2 blocks away; two ticks later both are gone and one
        // tanjiro_demon exists.
        hurtTo(muzan, 4.0F);
        tick(2);
        assertFalse(muzan.m_6084_());
        assertFalse(tanjiro.m_6084_());
        assertEquals(1, count("tanjiro_demon"));
        assertEquals("§4§ Tanjiro... Conquer the sun... and become the strongest King of Demons", lastChat(player));
        BossEvent bar = player.bossBars.iterator().next();
        assertEquals(List.of("Tanjiro Kamado", BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10),
                List.of(bar.name.getString(), bar.color, bar.overlay));
    }

    @Test
    void theBossBarFollowsHealthAndIsShownOnlyToNearPlayersInItsLevel() {
        Mob boss = add("tanjiro_demon", 0.5);
        ServerPlayer far = server.joinPlayer("Far");
        far.m_7678_(60.5, 64.0, 0.5, 0.0F, 0.0F);
        ServerPlayer elsewhere = server.joinPlayer("Elsewhere");
        travel(elsewhere, "kimetsunoyaiba:mugen_castle_dimension");
        // Health 15 of 20 gives progress 0.75; the player 60 blocks off and the one in the castle
        // level get no bar.
        hurtTo(boss, 15.0F);
        tick(1);
        assertEquals(0.75F, player.bossBars.iterator().next().progress);
        assertTrue(far.bossBars.isEmpty());
        assertTrue(elsewhere.bossBars.isEmpty());
        // At 0 health the bar leaves the player without waiting for a tick.
        hurtTo(boss, 0.0F);
        assertTrue(player.bossBars.isEmpty());
    }

    @Test
    void muzanInfectsOnlyACrowdWithANearVillagerAndWaitsOutItsCooldown() {
        add("muzan", 0.5);
        // Offsets 2, 3, 8 and 10 give the one infection; 2 and 8 alone are too few; 5, 8 and 10
        // lack a villager close enough.
        villagersAround(0.5, 2.0, 3.0, 8.0, 10.0);
        add("muzan", 1000.5);
        villagersAround(1000.5, 2.0, 8.0);
        add("muzan", 2000.5);
        villagersAround(2000.5, 5.0, 8.0, 10.0);
        tick(100);
        assertEquals(1, count("demon"));
        // At tick 1300 the cooldown still holds; by 1400 this group's remaining villagers at 3, 8
        // and 10 yield the second demon.
        tick(1200);
        assertEquals(1, count("demon"));
        tick(100);
        assertEquals(2, count("demon"));
    }

    @Test
    void onlyADyingMuzan2FusesAndItNeverInfects() {
        // A plain muzan hurt to 4 beside tanjiro does not fuse, and muzan_2 at 5 neither fuses,
        // infects its crowd nor picks a target.
        hurtTo(add("muzan", 0.5), 4.0F);
        add("tanjiro", 2.5);
        Mob healthy = add("muzan_2", 1000.5);
        hurtTo(healthy, 5.0F);
        add("tanjiro", 1002.5);
        villagersAround(1000.5, 2.0, 8.0, 10.0);
        tick(100);
        assertEquals(0, count("tanjiro_demon"));
        assertEquals(0, count("demon"));
        assertNull(healthy.m_21573_().target);
    }

    @Test
    void aFartherTanjiroIsChasedButNotFused() {
        Mob muzan = add("muzan_2", 0.5);
        // With tanjiro 10 blocks away rather than 2, muzan_2 chases it after one tick at speed 1.8
        // with two effects applied, yet no fusion happens.
        Mob tanjiro = add("tanjiro", 10.5);
        hurtTo(muzan, 4.0F);
        tick(1);
        assertSame(tanjiro, muzan.m_21573_().target);
        assertEquals(1.8, muzan.m_21573_().speed);
        assertTrue(muzan.effects.containsKey(MobEffects.f_19596_) && muzan.effects.containsKey(MobEffects.f_19606_));
        assertEquals(0, count("tanjiro_demon"));
    }

    @Test
    void aBossThatJoinsAgainKeepsOneBar() {
        Mob boss = add("tanjiro_demon", 0.5);
        tick(1);
        // Leaving for the end, coming back and ticking again must not add a second bar.
        travel(boss, "minecraft:the_end");
        travel(boss, "minecraft:overworld");
        tick(1);
        assertEquals(1, player.bossBars.size());
    }
}
