// Stand-in for Minecraft's ResourceLocation: a namespace:path id with Minecraft's character rules.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Null unless the namespace matches [a-z0-9_.-]+ and the path [a-z0-9_./-]+; no colon means "minecraft". */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }
}
