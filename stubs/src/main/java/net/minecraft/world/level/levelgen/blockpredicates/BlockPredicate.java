// Stands in for Minecraft's BlockPredicate: a test of the block at a position; only matching_blocks is read.
package net.minecraft.world.level.levelgen.blockpredicates;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;

public interface BlockPredicate {

    // {"type": "minecraft:matching_blocks", "blocks": id or [ids]}
    Codec<BlockPredicate> CODEC = ResourceLocation.CODEC.dispatch("type",
            type -> type.equals(ResourceLocation.parse("matching_blocks")) ? matchingBlocks() : null);

    boolean test(WorldGenLevel level, BlockPos pos);

    private static Codec<BlockPredicate> matchingBlocks() {
        Codec<List<ResourceLocation>> blocks = json -> json.isJsonArray()
                ? ResourceLocation.CODEC.listOf().decode(json) : ResourceLocation.CODEC.map(List::of).decode(json);
        return blocks.fieldOf("blocks").codec().map(ids -> (level, pos) -> ids.contains(level.getBlockState(pos).id()));
    }
}
