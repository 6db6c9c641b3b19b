/*
 * Runs each command the mod registers as a player without rank and expects 0: enter and leave
 * answer with their refusals, kokushibodeal adds no chat line, and the unregistered fly fails as
 * unknown.
 */
package com.telsalor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LoadingTest extends HostTest {
    @Test
    void theModsCommandsAndForgeBusSubscribersAreRegistered() {
        assertEquals(0, run("enter"));
        assertEquals("§cMust Be Lower Rank 6+ to enter.", lastChat(player));
        assertEquals(0, run("/leave"));
        assertEquals("§cYou cannot leave.", lastChat(player));
        assertEquals(0, run("kokushibodeal yes"));
        assertEquals(2, player.chat.size());
        assertEquals(0, run("fly"));
        assertEquals("Unknown or incomplete command", lastChat(player));
    }
}
