/*
 * Defines the settings for an ore-vein feature as a record of four value providers and a list of
 * targets, along with the codec that maps it to and from serialized data. Target.CODEC decodes
 * each element of targets, and CODEC checks every provider against a fixed range before the record
 * is built.
 */
package com.valvovel.neogeo.worldgen.feature.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record OreVeinConfig(
        IntProvider length,
        FloatProvider thickness,
        FloatProvider curvature,
        FloatProvider irregularity,
        List<Target> targets) implements FeatureConfiguration {

    /**
     * This record has the same shape and field names as the cluster config's Target, but it is a
     * separate type, so one cannot be passed where the other is expected.
     */
    public record Target(BlockPredicate predicate, BlockStateProvider stateProvider) {
        public static final Codec<Target> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPredicate.CODEC.fieldOf("predicate").forGetter(Target::predicate),
                BlockStateProvider.CODEC.fieldOf("state_provider").forGetter(Target::stateProvider)).apply(instance,
                        Target::new));
    }

    /**
     * Curvature and irregularity share the 0 to 1 range. Thickness starts at 0.1, so a constant 0
     * is rejected.
     */
    public static final Codec<OreVeinConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            IntProvider.codec(1, 128).fieldOf("length").forGetter(OreVeinConfig::length),
            FloatProvider.codec(0.1F, 8.0F).fieldOf("thickness").forGetter(OreVeinConfig::thickness),
            FloatProvider.codec(0.0F, 1.0F).fieldOf("curvature").forGetter(OreVeinConfig::curvature),
            FloatProvider.codec(0.0F, 1.0F).fieldOf("irregularity").forGetter(OreVeinConfig::irregularity),
            Target.CODEC.listOf().fieldOf("targets").forGetter(OreVeinConfig::targets)).apply(instance,
                    OreVeinConfig::new));
}
