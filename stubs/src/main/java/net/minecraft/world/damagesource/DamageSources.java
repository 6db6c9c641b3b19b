// Stand-in for Minecraft's DamageSources: a level's damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource(null); }
}
