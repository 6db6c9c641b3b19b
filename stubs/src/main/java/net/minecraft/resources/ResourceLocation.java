// Stand-in for Minecraft's ResourceLocation: a namespace and a path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /**
     * No character check here; Minecraft rejects namespaces and paths with characters outside its
     * allowed set.
     */
    public static ResourceLocation m_214293_(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public String m_135827_() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
