// Stand-in for Minecraft's Advancement: one advancement, found by id in ServerAdvancementManager.
package net.minecraft.advancements;

public class Advancement {
}
