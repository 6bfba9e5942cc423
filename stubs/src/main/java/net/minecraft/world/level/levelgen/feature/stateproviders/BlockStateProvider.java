// Stands in for Minecraft's BlockStateProvider: the state to place; only simple_state_provider is read.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateProvider {

    // {"type": "minecraft:simple_state_provider", "state": {"Name": id}}
    Codec<BlockStateProvider> CODEC = ResourceLocation.CODEC.dispatch("type",
            type -> type.equals(ResourceLocation.parse("simple_state_provider")) ? simpleState() : null);

    BlockState getState(RandomSource random, BlockPos pos);

    private static Codec<BlockStateProvider> simpleState() {
        return BlockState.CODEC.fieldOf("state").codec().map(state -> (random, pos) -> state);
    }
}
