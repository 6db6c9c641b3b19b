// Stand-in for Minecraft's Commands: the dispatcher, and the vanilla give and playsound the mod runs.
package net.minecraft.commands;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("give").then(m_82129_("targets", word())
                .then(m_82129_("item", word()).then(m_82129_("count", word()).executes(Commands::give)))));
        ArgumentBuilder<CommandSourceStack> sound = m_82129_("sound", word());
        for (SoundSource source : SoundSource.values()) {
            // Only the target @s is accepted, with no position or volume, unlike vanilla
            // playsound.
            sound.then(m_82127_(source.name).then(m_82127_("@s").executes(Commands::playSound)));
        }
        dispatcher.register(m_82127_("playsound").then(sound));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static ArgumentBuilder<CommandSourceStack> m_82127_(String name) { return ArgumentBuilder.literal(name); }

    public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, StringArgumentType type) { return ArgumentBuilder.argument(name, type); }

    /** Runs a command line, with or without its leading slash; a failure tells the source and gives 0. */
    public int m_230957_(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (IllegalArgumentException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** An id such as "minecraft:stone" or "stone". */
    public static ResourceLocation id(String text) {
        String[] parts = text.split(":", 2);
        return parts.length == 2 ? ResourceLocation.m_214293_(parts[0], parts[1]) : ResourceLocation.m_214293_("minecraft", text);
    }

    private static void requireGameMaster(CommandSourceStack source) {
        if (source.permission < 2) throw new IllegalArgumentException("Unknown or incomplete command");
    }

    private static int give(CommandContext<CommandSourceStack> context) {
        requireGameMaster(context.getSource());
        String name = getString(context, "targets");
        ServerPlayer target = context.getSource().m_81377_().m_6846_().m_11314_().stream()
                .filter(player -> player.m_7755_().getString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player was found"));
        Item item = ForgeRegistries.ITEMS.getValue(id(getString(context, "item")));
        if (item == null) throw new IllegalArgumentException("Unknown item " + getString(context, "item"));
        int count = Integer.parseInt(getString(context, "count"));
        target.m_150109_().f_35974_.add(new ItemStack(item, count));
        return 1;
    }

    /** The player hears the sound only if its namespace's sounds.json names it, as a client would. */
    private static int playSound(CommandContext<CommandSourceStack> context) {
        requireGameMaster(context.getSource());
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) throw new IllegalArgumentException("No player was found");
        ResourceLocation sound = id(getString(context, "sound"));
        try (InputStream in = Commands.class.getResourceAsStream("/assets/" + sound.m_135827_() + "/sounds.json")) {
            if (in != null && Pattern.compile("\"" + Pattern.quote(sound.path()) + "\"\\s*:")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)).find()) {
                player.heardSounds.add(sound.toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return 1;
    }
}
