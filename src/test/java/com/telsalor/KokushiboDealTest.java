/*
 * Exercises the Kokushibo deal: a ranked slayer who kills fifteen villagers in time brings a
 * kokushibo mob and is offered kokushibodeal yes or no. The tests check what each answer does.
 * They also check how the deal ends: by losing the blood of Muzan, by using it all, or by the
 * mob's removal. Each kill adds a mob at 20, 64, 20 and hits it once for 100 from a damage source
 * naming the killer.
 */
package com.telsalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

class KokushiboDealTest extends HostTest {
    private List<Mob> kokushibo() { return mobs(overworld(), "kimetsunoyaiba:kokushibo"); }

    private void kill(ServerPlayer killer, String id, int times) {
        for (int i = 0; i < times; i++) add(id, overworld(), 20.0, 64.0, 20.0).m_6469_(new DamageSource(killer), 100.0F);
    }

    private int choose(ServerPlayer who, String choice) { return server.m_129892_().m_230957_(who.m_20203_(), "kokushibodeal " + choice); }

    private static Item blood() { return ForgeRegistries.ITEMS.getValue(Commands.id("kimetsunoyaiba:blood_of_muzan")); }

    private int blood(ServerPlayer who) {
        // Sums counts across the whole inventory list, so several stacks add up.
        return who.m_150109_().f_35974_.stream().filter(stack -> stack.m_41720_() == blood())
                .mapToInt(ItemStack::m_41613_).sum();
    }

    private void holdBlood(ServerPlayer who, int count) {
        // Clearing first leaves exactly count blood, so a count of 0 leaves none.
        who.m_150109_().f_35974_.clear();
        who.m_150109_().f_35974_.add(new ItemStack(blood(), count));
    }

    /**
     * The player holds mizunoto, has made fifteen kills and has answered yes, so the deal is
     * already accepted.
     */
    private ServerPlayer acceptedSlayer(String name) {
        ServerPlayer slayer = server.joinPlayer(name);
        grant(slayer, "mizunoto");
        kill(slayer, "minecraft:villager", 15);
        choose(slayer, "yes");
        return slayer;
    }

    @Test
    void fifteenVillagerKillsBringKokushiboBehindTheSlayerOnTheGround() {
        grant(player, "kanoe");
        player.m_7678_(0.5, 70.0, 0.5, 0.0F, 0.0F);
        kill(player, "minecraft:villager", 14);
        assertTrue(kokushibo().isEmpty());
        kill(player, "minecraft:villager", 1);
        Mob koku = kokushibo().get(0);
        // Yaw 0 faces +z, so 0.5, 64, -1.0 is a block and a half behind the slayer, at height 64
        // rather than the slayer's 70.
        assertEquals(List.of(0.5, 64.0, -1.0), List.of(koku.m_20185_(), koku.m_20186_(), koku.m_20189_()));
        assertTrue(koku.noAi);
        Component choice = player.chat.get(player.chat.size() - 1);
        // Siblings 0 and 2 of the last chat line run the two answers when clicked.
        assertEquals("/kokushibodeal yes", choice.siblings.get(0).style.clickEvent.value);
        assertEquals("/kokushibodeal no", choice.siblings.get(2).style.clickEvent.value);
    }

    @Test
    void yesGivesFifteenBlood() {
        ServerPlayer slayer = acceptedSlayer("Slayer");
        assertEquals(15, blood(slayer));
        // Once yes is taken, no gives 0 and the slayer lives.
        assertEquals(0, choose(slayer, "no"));
        assertTrue(slayer.m_6084_());
    }

    @Test
    void noKillsThePlayerAndRemovesKokushibo() {
        grant(player, "mizunoto");
        kill(player, "minecraft:villager", 15);
        assertEquals(1, run("kokushibodeal no"));
        assertFalse(player.m_6084_());
        assertEquals("§4§lKokushibo: §7\"Then you are completely useless.\"", lastChat(player));
        assertTrue(kokushibo().isEmpty());
        assertEquals(0, run("kokushibodeal yes"));
    }

    @Test
    void kokushiboTakesNoDamageDuringTheDeal() {
        grant(player, "mizunoto");
        kill(player, "minecraft:villager", 15);
        // The hit reports false and health stays at 20.
        assertFalse(kokushibo().get(0).m_6469_(new DamageSource(player), 5.0F));
        assertEquals(20.0F, kokushibo().get(0).m_21223_());
    }

    @Test
    void usingAllTheBloodCompletesTheDeal() {
        ServerPlayer slayer = acceptedSlayer("Slayer");
        // One tick passes with all fifteen blood held; after the blood is cleared, the next tick
        // marks the deal completed and removes Kokushibo.
        tick(1);
        holdBlood(slayer, 0);
        tick(1);
        assertTrue(slayer.getPersistentData().m_128469_("PlayerPersisted").m_128471_("kokushibo_deal_completed"));
        assertTrue(kokushibo().isEmpty());
        kill(slayer, "minecraft:villager", 15);
        assertTrue(kokushibo().isEmpty());
    }

    @Test
    void onlyFifteenKillsWithinTheWindowByAnEligibleSlayerCount() {
        ServerPlayer slow = server.joinPlayer("Slow");
        grant(slow, "mizunoto");
        kill(slow, "minecraft:villager", 14);
        // 2401 ticks between the fourteenth and fifteenth kills put them in different windows.
        tick(2401);
        kill(slow, "minecraft:villager", 1);
        ServerPlayer demonKiller = server.joinPlayer("DemonKiller");
        grant(demonKiller, "mizunoto");
        // One demon kill before the fifteen villagers keeps this slayer from the deal.
        kill(demonKiller, "kimetsunoyaiba:demon", 1);
        // Also refused: a slayer who became a demon, one who also holds hachisoti, and one with no
        // rank.
        ServerPlayer demon = server.joinPlayer("Demon");
        grant(demon, "mizunoto");
        grant(demon, "become_demon");
        ServerPlayer pastRank = server.joinPlayer("PastRank");
        grant(pastRank, "mizunoto");
        grant(pastRank, "hachisoti");
        ServerPlayer unranked = server.joinPlayer("Unranked");
        for (ServerPlayer killer : List.of(demonKiller, demon, pastRank, unranked)) kill(killer, "minecraft:villager", 15);
        assertTrue(kokushibo().isEmpty());
    }

    @Test
    void otherWordsAndMissingDealsGiveZeroAndTheSlayerIsHeldUntilTheChoice() {
        assertEquals(0, run("kokushibodeal yes"));
        grant(player, "mizunoto");
        kill(player, "minecraft:villager", 15);
        // A word other than yes or no gives 0 and leaves the offer open.
        assertEquals(0, run("kokushibodeal maybe"));
        player.m_20334_(1.0, 0.5, 1.0);
        tick(1);
        Vec3 received = player.motionReceived.get(player.motionReceived.size() - 1);
        // Motion 1, 0.5, 1 comes back as 0, 0.5, 0 after a tick: while the choice is open,
        // horizontal motion is zeroed and vertical motion kept.
        assertEquals(List.of(0.0, 0.5, 0.0), List.of(received.f_82479_, received.f_82480_, received.f_82481_));
    }

    @Test
    void losingSomeBloodIsPunishedOnATwentyTickStepUnlessTheSlayerTurned() {
        ServerPlayer spiller = acceptedSlayer("Spiller");
        ServerPlayer turned = acceptedSlayer("Turned");
        grant(turned, "become_demon");
        tick(1);
        holdBlood(spiller, 14);
        holdBlood(turned, 14);
        tick(18);
        // Both slayers dropped from 15 to 14 blood. The spiller is alive after 19 ticks in all and
        // dead by 39, so the loss is punished on a 20-tick step, while the slayer with
        // become_demon survives.
        assertTrue(spiller.m_6084_());
        tick(20);
        assertFalse(spiller.m_6084_());
        assertTrue(turned.m_6084_());
    }

    @Test
    void anAcceptedDealWhoseKokushiboIsGoneIsDropped() {
        ServerPlayer slayer = acceptedSlayer("Slayer");
        // Kokushibo is removed while the accepted deal stands; one tick later the deal is dropped,
        // so fifteen new kills raise a fresh offer and yes returns 1.
        kokushibo().get(0).m_146870_();
        tick(1);
        kill(slayer, "minecraft:villager", 15);
        assertEquals(1, choose(slayer, "yes"));
    }
}
