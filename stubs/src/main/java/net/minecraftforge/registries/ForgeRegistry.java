// Stand-in for a Forge registry: values by id and ids by value, null when missing.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public void register(ResourceLocation key, V value) {
        values.put(key, value);
        keys.put(value, key);
    }

    public boolean containsKey(ResourceLocation key) { return values.containsKey(key); }
    /**
     * Forge's item registry gives air here, not null.
     */
    public V getValue(ResourceLocation key) { return values.get(key); }
    public ResourceLocation getKey(V value) { return keys.get(value); }
}
