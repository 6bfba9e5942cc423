/*
 * Describes an ore-cluster feature's settings as nested records and pairs each record with a
 * Mojang codec, so the settings can be read from and written to data. Decoding runs top-down:
 * CODEC reads the five top-level fields, each entry of minerals goes through Mineral.CODEC, and
 * each entry of a mineral's targets goes through Target.CODEC. Encoding reads the same fields back
 * through the record accessors.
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

public record OreClusterConfig(
        IntProvider clusterCount,
        IntProvider pocketSize,
        FloatProvider spreadRadius,
        FloatProvider density,
        List<Mineral> minerals) implements FeatureConfiguration {

    public record Target(BlockPredicate predicate, BlockStateProvider stateProvider) {
        public static final Codec<Target> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPredicate.CODEC.fieldOf("predicate").forGetter(Target::predicate),
                BlockStateProvider.CODEC.fieldOf("state_provider").forGetter(Target::stateProvider)).apply(instance,
                        Target::new));
    }

    /**
     * The weight uses plain Codec.FLOAT, so unlike the top-level numbers it has no range limit
     * when decoded.
     */
    public record Mineral(float weight, List<Target> targets) {
        public static final Codec<Mineral> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("weight").forGetter(Mineral::weight),
                Target.CODEC.listOf().fieldOf("targets").forGetter(Mineral::targets)).apply(instance, Mineral::new));
    }

    /**
     * The range checks run during decoding. For example, a cluster_count given as a constant 40 is
     * rejected because it lies outside 1 to 32, while a uniform 2 to 8 passes.
     */
    public static final Codec<OreClusterConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            IntProvider.codec(1, 32).fieldOf("cluster_count").forGetter(OreClusterConfig::clusterCount),
            IntProvider.codec(1, 16).fieldOf("pocket_size").forGetter(OreClusterConfig::pocketSize),
            FloatProvider.codec(0.1F, 64.0F).fieldOf("spread_radius").forGetter(OreClusterConfig::spreadRadius),
            FloatProvider.codec(0.0F, 1.0F).fieldOf("density").forGetter(OreClusterConfig::density),
            Mineral.CODEC.listOf().fieldOf("minerals").forGetter(OreClusterConfig::minerals)).apply(instance,
                    OreClusterConfig::new));
}
