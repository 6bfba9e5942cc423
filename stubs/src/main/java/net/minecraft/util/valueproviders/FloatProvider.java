// Stands in for Minecraft's FloatProvider: a constant, or uniform from min inclusive to max exclusive.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public record FloatProvider(float min, float max) {

    private static final Codec<FloatProvider> UNIFORM = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("min_inclusive").forGetter(FloatProvider::min),
            Codec.FLOAT.fieldOf("max_exclusive").forGetter(FloatProvider::max)).apply(instance, FloatProvider::new));
    /**
     * Only the uniform type is known here; Minecraft's FloatProvider also reads constant,
     * clamped_normal and trapezoid.
     */
    private static final Codec<FloatProvider> TYPED = ResourceLocation.CODEC.dispatch("type",
            type -> type.equals(ResourceLocation.parse("uniform")) ? UNIFORM : null);

    public float sample(RandomSource random) {
        return min == max ? min : min + random.nextFloat() * (max - min);
    }

    // A plain number or a typed provider, whose values all lie in [min, max].
    public static Codec<FloatProvider> codec(float min, float max) {
        return json -> (json.isJsonObject() ? TYPED.decode(json) : Codec.FLOAT.decode(json).map(v -> new FloatProvider(v, v)))
                .flatMap(provider -> provider.min < min ? DataResult.error("Value " + provider.min + " below " + min)
                        : provider.max > max ? DataResult.error("Value " + provider.max + " above " + max)
                        : DataResult.success(provider));
    }
}
