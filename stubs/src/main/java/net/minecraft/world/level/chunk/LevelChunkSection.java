// Stands in for Minecraft's LevelChunkSection: the 16 x 16 x 16 block states of one section.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {

    private final BlockState[] states = new BlockState[16 * 16 * 16];

    public BlockState getBlockState(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    public void setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        states[(y << 8) | (z << 4) | x] = state;
    }
}
