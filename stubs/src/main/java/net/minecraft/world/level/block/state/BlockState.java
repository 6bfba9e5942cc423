// Stands in for Minecraft's BlockState: a block by its id alone, {"Name": id} in JSON.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public record BlockState(ResourceLocation id) {

    public static final BlockState AIR = new BlockState(ResourceLocation.parse("air"));
    public static final Codec<BlockState> CODEC = ResourceLocation.CODEC.fieldOf("Name").codec().map(BlockState::new);

    /**
     * Cave air fails, unlike Minecraft.
     */
    public boolean isAir() {
        return equals(AIR);
    }
}
