// Stands in for Minecraft's IntProvider: a constant, or uniform between min and max inclusive.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public record IntProvider(int min, int max) {

    private static final Codec<IntProvider> UNIFORM = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("min_inclusive").forGetter(IntProvider::min),
            Codec.INT.fieldOf("max_inclusive").forGetter(IntProvider::max)).apply(instance, IntProvider::new));
    /**
     * Only the uniform type is known here; Minecraft's IntProvider also reads constant,
     * biased_to_bottom, clamped, clamped_normal and weighted_list.
     */
    private static final Codec<IntProvider> TYPED = ResourceLocation.CODEC.dispatch("type",
            type -> type.equals(ResourceLocation.parse("uniform")) ? UNIFORM : null);

    public int sample(RandomSource random) {
        return min == max ? min : min + random.nextInt(max - min + 1);
    }

    // A plain number or a typed provider, whose values all lie in [min, max].
    public static Codec<IntProvider> codec(int min, int max) {
        return json -> (json.isJsonObject() ? TYPED.decode(json) : Codec.INT.decode(json).map(v -> new IntProvider(v, v)))
                .flatMap(provider -> provider.min < min ? DataResult.error("Value " + provider.min + " below " + min)
                        : provider.max > max ? DataResult.error("Value " + provider.max + " above " + max)
                        : DataResult.success(provider));
    }
}
