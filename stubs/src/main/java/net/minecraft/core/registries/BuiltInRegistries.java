// Stands in for Minecraft's BuiltInRegistries: the registries that mods fill through NeoForge's RegisterEvent.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {

    public static final Registry<Feature<?>> FEATURE = new Registry<>(Registries.FEATURE);

    private BuiltInRegistries() {
    }
}
