// Stand-in for Minecraft's MobEffects: strength and resistance.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(), f_19606_ = new MobEffect();
}
