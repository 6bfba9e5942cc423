// Stands in for Minecraft's BulkSectionAccess: the level's sections, reached directly.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

public class BulkSectionAccess implements AutoCloseable {

    private final WorldGenLevel level;

    public BulkSectionAccess(WorldGenLevel level) {
        this.level = level;
    }

    // Null where the level has no section.
    public LevelChunkSection getSection(BlockPos pos) {
        return level.getSection(pos);
    }

    /**
     * No locks released, unlike Minecraft.
     */
    @Override
    public void close() {
    }
}
