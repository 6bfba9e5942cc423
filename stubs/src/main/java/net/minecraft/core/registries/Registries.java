// Stands in for Minecraft's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class Registries {

    public static final ResourceKey<Registry<Feature<?>>> FEATURE =
            new ResourceKey<>(ResourceLocation.parse("worldgen/feature"));

    private Registries() {
    }
}
