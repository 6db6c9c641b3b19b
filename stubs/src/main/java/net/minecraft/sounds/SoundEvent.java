// Stand-in for Minecraft's SoundEvent: a sound by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    public final ResourceLocation location;

    public SoundEvent(ResourceLocation location) { this.location = location; }
}
