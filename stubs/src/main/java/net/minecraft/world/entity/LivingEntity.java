// Stand-in for Minecraft's LivingEntity: health, hurting and dying, effects and arm swings.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private float health = 20.0F, maxHealth = 20.0F;
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public boolean swinging;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    /**
     * Posts LivingAttackEvent, but not LivingHurtEvent or LivingDamageEvent, and no armor or hurt
     * cooldown applies.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) {
            // Cancelling LivingDeathEvent is ignored here; in Forge it stops the death.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            // A dead mob leaves its level; a dead player stays until it respawns.
            if (!(this instanceof Player)) m_146870_();
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) { swinging = true; }
}
