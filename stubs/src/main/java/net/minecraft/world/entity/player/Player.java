// Stand-in for Minecraft's Player: a name and an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();

    public Player(EntityType<?> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    public Component m_7755_() { return Component.m_237113_(name); }
    public Inventory m_150109_() { return inventory; }
}
