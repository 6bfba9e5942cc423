/*
 * Defines an outcrop feature's settings: a sampled radius and height plus a list of targets, each
 * of which may be capped at a height above a surface level. CODEC range-checks radius and height
 * and decodes each target through Target.CODEC. A target's allowedAt then tells callers whether a
 * given y is permitted relative to a given surface y.
 */
package com.valvovel.neogeo.worldgen.feature.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record OutcropConfig(
        IntProvider radius,
        IntProvider height,
        List<Target> targets) implements FeatureConfiguration {

    public record Target(
            BlockPredicate predicate,
            BlockStateProvider stateProvider,
            Optional<Integer> maxHeightAboveSurface) {
        /**
         * The max_height_above_surface field may be missing from the data; in that case it decodes
         * to an empty Optional instead of failing.
         */
        public static final Codec<Target> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPredicate.CODEC.fieldOf("predicate").forGetter(Target::predicate),
                BlockStateProvider.CODEC.fieldOf("state_provider").forGetter(Target::stateProvider),
                Codec.INT.optionalFieldOf("max_height_above_surface").forGetter(Target::maxHeightAboveSurface))
                .apply(instance, Target::new));

        // Without a height limit the target is allowed at any y.
        public boolean allowedAt(int y, int surfaceY) {
            // The limit is inclusive and relative to surfaceY. With surfaceY 64 and a limit of 3,
            // y 67 passes and y 68 fails. A limit of -2 requires y to be at most 62.
            return maxHeightAboveSurface.isEmpty() || y <= surfaceY + maxHeightAboveSurface.get();
        }
    }

    public static final Codec<OutcropConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            IntProvider.codec(1, 16).fieldOf("radius").forGetter(OutcropConfig::radius),
            IntProvider.codec(2, 32).fieldOf("height").forGetter(OutcropConfig::height),
            Target.CODEC.listOf().fieldOf("targets").forGetter(OutcropConfig::targets)).apply(instance,
                    OutcropConfig::new));
}
