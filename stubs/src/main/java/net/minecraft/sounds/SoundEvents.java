// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, each named here by its field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11852_ = of("f_11852_"), f_12090_ = of("f_12090_"), f_12507_ = of("f_12507_"),
            f_12554_ = of("f_12554_"), f_12563_ = of("f_12563_"), f_12616_ = of("f_12616_");

    private static SoundEvent of(String name) { return new SoundEvent(ResourceLocation.m_214293_("minecraft", name)); }
}
