// Stands in for Minecraft's ResourceKey: the typed id of a registry.
package net.minecraft.resources;

/**
 * Lacks Minecraft's registry name.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
