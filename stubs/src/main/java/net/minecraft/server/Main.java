// Stand-in for the server's start: loads the named @Mod class as Forge does, joins one player and
// runs each line read from standard input as that player's command, then ticks once and prints the chat it got.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    private static final Set<String> loadedMods = new HashSet<>();

    /** Loads the mod once in this process, then starts a new server. */
    public static MinecraftServer start(String modClassName) throws Exception {
        if (loadedMods.add(modClassName)) FMLJavaModLoadingContext.load(Class.forName(modClassName));
        return new MinecraftServer();
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args[0]);
        ServerPlayer player = server.joinPlayer("Player");
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int shown = 0;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            // Lines run as the player's commands; a dedicated server's console runs them as the
            // server.
            server.m_129892_().m_230957_(player.m_20203_(), line);
            server.tick();
            for (; shown < player.chat.size(); shown++) out.println(player.chat.get(shown).getString());
        }
    }
}
