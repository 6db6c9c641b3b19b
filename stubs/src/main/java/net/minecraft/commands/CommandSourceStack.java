// Stand-in for Minecraft's CommandSourceStack: who runs a command, at what permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    final int permission;
    private final boolean silent;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permission, boolean silent) {
        this.entity = entity;
        this.server = server;
        this.permission = permission;
        this.silent = silent;
    }

    public Entity m_81373_() { return entity; }
    public MinecraftServer m_81377_() { return server; }
    public CommandSourceStack m_81325_(int permission) { return new CommandSourceStack(entity, server, permission, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, server, permission, true); }

    /** Tells the source's player that a command failed, unless output is suppressed. */
    public void m_81352_(Component message) {
        // Only players are told, in plain text; Minecraft shows failures red.
        if (!silent && entity instanceof ServerPlayer player) player.m_213846_(message);
    }
}
