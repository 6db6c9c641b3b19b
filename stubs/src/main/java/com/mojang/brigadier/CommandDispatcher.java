// Stand-in for Brigadier's CommandDispatcher: a tree of literal and one-word argument nodes.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs a line split into words; an unknown or incomplete command throws. */
    public int execute(String line, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : line.trim().split(" +")) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                // Takes the first child in insertion order, and an argument matches any word,
                // whereas Brigadier prefers a matching literal over arguments.
                if (child.type != null || child.name.equals(word)) {
                    next = child;
                    break;
                }
            }
            if (next == null) throw new IllegalArgumentException("Unknown or incomplete command");
            if (next.type != null) arguments.put(next.name, word);
            node = next;
        }
        if (node.command == null) throw new IllegalArgumentException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
