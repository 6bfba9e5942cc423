// Stands in for Minecraft's Feature: a kind of world-generation feature, with the codec of its config.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {

    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    // The host decodes a configured feature's "config" with it.
    public Codec<FC> configCodec() {
        return configCodec;
    }

    // True when it placed anything.
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
