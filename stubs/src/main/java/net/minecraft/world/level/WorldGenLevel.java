// Stands in for Minecraft's WorldGenLevel: the 3 x 3 chunks around a centre chunk, in memory, the only ones written.
package net.minecraft.world.level;

import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * A class here, where Minecraft's WorldGenLevel is an interface that the game implements with a
 * region of generating chunks.
 */
public class WorldGenLevel {

    /**
     * Build height is fixed here at -64 to 320, where Minecraft's level takes it from its
     * dimension type.
     */
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    private final int minChunkX;
    private final int minChunkZ;
    private final LevelChunkSection[][][] sections = new LevelChunkSection[3][3][(MAX_Y - MIN_Y) / 16];

    // Each block of the chunks around centre's chunk starts as fill gives it for its y.
    public WorldGenLevel(BlockPos centre, IntFunction<BlockState> fill) {
        minChunkX = (centre.getX() >> 4) - 1;
        minChunkZ = (centre.getZ() >> 4) - 1;
        for (LevelChunkSection[][] column : sections) {
            for (LevelChunkSection[] chunk : column) {
                for (int index = 0; index < chunk.length; index++) {
                    chunk[index] = new LevelChunkSection();
                    for (int y = 0; y < 16; y++) {
                        BlockState state = fill.apply(MIN_Y + index * 16 + y);
                        for (int x = 0; x < 16; x++) {
                            for (int z = 0; z < 16; z++) {
                                chunk[index].setBlockState(x, y, z, state, false);
                            }
                        }
                    }
                }
            }
        }
    }

    public int getMinBuildHeight() {
        return MIN_Y;
    }

    public int getMaxBuildHeight() {
        return MAX_Y;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < MIN_Y || y >= MAX_Y;
    }

    public boolean ensureCanWrite(BlockPos pos) {
        return getSection(pos) != null;
    }

    // Null outside the chunks held or the build height.
    public LevelChunkSection getSection(BlockPos pos) {
        int chunkX = (pos.getX() >> 4) - minChunkX;
        int chunkZ = (pos.getZ() >> 4) - minChunkZ;
        if (chunkX < 0 || chunkX > 2 || chunkZ < 0 || chunkZ > 2 || isOutsideBuildHeight(pos.getY())) return null;
        return sections[chunkX][chunkZ][(pos.getY() - MIN_Y) >> 4];
    }

    // Air where no section is held.
    public BlockState getBlockState(BlockPos pos) {
        // Minecraft's generation region throws for a chunk outside it, where this returns air.
        LevelChunkSection section = getSection(pos);
        return section == null ? BlockState.AIR : section.getBlockState(
                SectionPos.sectionRelative(pos.getX()), SectionPos.sectionRelative(pos.getY()),
                SectionPos.sectionRelative(pos.getZ()));
    }

    // Refused, returning false, outside the chunks held.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunkSection section = getSection(pos);
        if (section == null) return false;
        section.setBlockState(SectionPos.sectionRelative(pos.getX()), SectionPos.sectionRelative(pos.getY()),
                SectionPos.sectionRelative(pos.getZ()), state, false);
        return true;
    }
}
