// Stand-in for Minecraft's Registries: the key of the dimension registry.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Registries {
    public static final ResourceKey<Level> f_256858_ = new ResourceKey<>(
            ResourceLocation.m_214293_("minecraft", "root"), ResourceLocation.m_214293_("minecraft", "dimension"));
}
