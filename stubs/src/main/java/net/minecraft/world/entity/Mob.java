// Stand-in for Minecraft's Mob: AI flag, targets and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public boolean noAi;
    public LivingEntity target, lastHurtByMob;
    private final PathNavigation navigation = new PathNavigation();

    public Mob(EntityType<?> type, Level level) { super(type, level); }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }
    public PathNavigation m_21573_() { return navigation; }
}
