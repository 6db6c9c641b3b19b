// Stand-in for Minecraft's MobEffect: a potion effect kind.
package net.minecraft.world.effect;

public class MobEffect {
}
