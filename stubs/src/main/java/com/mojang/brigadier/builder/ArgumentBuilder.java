// Stand-in for Brigadier's argument builders: a literal or one-word argument node with children.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

public class ArgumentBuilder<S> {
    public final String name;
    /** Null for a literal. */
    public final StringArgumentType type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;

    private ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public static <S> ArgumentBuilder<S> literal(String name) { return new ArgumentBuilder<>(name, null); }

    public static <S> ArgumentBuilder<S> argument(String name, StringArgumentType type) { return new ArgumentBuilder<>(name, type); }

    /**
     * Appends a child even when its name is already present, whereas Brigadier merges same-named
     * children into one node.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
