/*
 * Places ore as several separate pockets scattered around the feature origin. place samples a
 * pocket count, spread radius and density once, then for each pocket picks a centre inside the
 * spread box, samples a pocket radius, draws one mineral by weight through selectMineralByWeight,
 * and hands these to placePocket. placePocket writes blocks straight into chunk sections, using
 * the first of the mineral's targets whose predicate matches. The feature reports success when at
 * least one block was written.
 */
package com.valvovel.neogeo.worldgen.feature;

import com.valvovel.neogeo.worldgen.feature.config.OreClusterConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.BulkSectionAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class OreClusterFeature extends Feature<OreClusterConfig> {

    public OreClusterFeature() { super(OreClusterConfig.CODEC); }

    @Override
    public boolean place(FeaturePlaceContext<OreClusterConfig> context) {
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        WorldGenLevel level = context.level();
        OreClusterConfig config = context.config();

        int clusterCount = config.clusterCount().sample(random);
        float spreadRadius = config.spreadRadius().sample(random);
        float density = config.density().sample(random);

        int blocksPlaced = 0;

        // Place multiple distinct pockets
        for (int i = 0; i < clusterCount; i++) {
            // Random position for this pocket
            double offsetX = (random.nextDouble() * 2.0 - 1.0) * spreadRadius;
            // The vertical offset is halved, so pockets spread over a flatter box: with
            // spreadRadius 8, Y offsets lie in [-4, 4) while X and Z lie in [-8, 8).
            double offsetY = (random.nextDouble() * 2.0 - 1.0) * spreadRadius * 0.5;
            double offsetZ = (random.nextDouble() * 2.0 - 1.0) * spreadRadius;

            // Mth.floor rounds toward negative infinity, so an offset of -0.3 moves the centre one
            // block down the axis instead of leaving it on the origin.
            int clusterX = origin.getX() + Mth.floor(offsetX);
            int clusterY = origin.getY() + Mth.floor(offsetY);
            int clusterZ = origin.getZ() + Mth.floor(offsetZ);

            // Sampled fresh for each pocket; placePocket uses it as the half-width of the cube it
            // scans and as the falloff radius.
            int pocketSize = config.pocketSize().sample(random);

            // Select a mineral based on weights
            OreClusterConfig.Mineral selectedMineral = selectMineralByWeight(config.minerals(), random);

            // Place this pocket
            blocksPlaced += placePocket(level, random, selectedMineral,
                    clusterX, clusterY, clusterZ, pocketSize, density);
        }

        return blocksPlaced > 0;
    }

    /**
     * Weighted pick: each mineral's chance is its weight over the sum of all weights. With weights
     * 1 and 3 the total is 4; a draw of 2.5 passes the first cumulative value 1 and lands within
     * 4, choosing the second mineral. An empty list throws.
     */
    private OreClusterConfig.Mineral selectMineralByWeight(List<OreClusterConfig.Mineral> minerals, RandomSource random) {
        if (minerals.isEmpty()) {
            throw new IllegalArgumentException("No minerals defined in OreClusterConfig");
        }

        // Calculate total weight
        float totalWeight = 0;
        for (OreClusterConfig.Mineral mineral : minerals) {
            totalWeight += mineral.weight();
        }

        // Pick a random point in weight space
        float randomValue = random.nextFloat() * totalWeight;

        // Find which mineral this point falls into
        float cumulative = 0;
        for (OreClusterConfig.Mineral mineral : minerals) {
            cumulative += mineral.weight();
            // Because the test is <=, a zero-weight mineral at the front is chosen only when the
            // draw is exactly 0.
            if (randomValue <= cumulative) {
                return mineral;
            }
        }

        // Fallback (shouldn't happen, but safety)
        return minerals.get(minerals.size() - 1);
    }

    /**
     * Scans a (2r+1)^3 cube around the centre and returns how many blocks were written. With
     * radius 0 the only cell gives 0/0, so normalizedDist is NaN, the threshold is NaN, the
     * comparison fails and nothing is placed.
     */
    private int placePocket(WorldGenLevel level, RandomSource random,
                            OreClusterConfig.Mineral mineral,
                            int centerX, int centerY, int centerZ,
                            int radius, float density) {
        int blocksPlaced = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // try-with-resources closes the section access once this pocket's scan is finished.
        try(BulkSectionAccess bulkSectionAccess = new BulkSectionAccess(level)) {
            // Generate irregular pocket
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        int x = centerX + dx;
                        int y = centerY + dy;
                        int z = centerZ + dz;

                        // Calculate distance from center for density falloff
                        double distSq = dx * dx + dy * dy + dz * dz;
                        // 0 at the centre, 1 on the sphere inscribed in the cube; cube corners
                        // reach about 1.73.
                        double normalizedDist = Math.sqrt(distSq) / radius;

                        // Irregular falloff: pockets are denser in center but have noise
                        double chaosFactor = 0.6 + random.nextDouble() * 0.3; // Randomness in shape
                        // Squared falloff clamped at zero, scaled by a per-cell factor in [0.6,
                        // 0.9). Halfway out (0.5) with factor 0.75 gives 0.25 * 0.75 ≈ 0.19, so at
                        // density 1 about 19% of such cells are filled; at or beyond the radius
                        // the threshold is 0, which keeps the pocket roughly spherical inside the
                        // cube.
                        double threshold = Math.pow(Math.max(0, 1 - normalizedDist), 2) * chaosFactor;

                        // Respect density and threshold
                        if (random.nextFloat() < (threshold * density)) {
                            // Bounds check
                            if (!level.isOutsideBuildHeight(y)) {
                                pos.set(x, y, z);

                                // Check if we can write to this chunk
                                if (!level.ensureCanWrite(pos)) continue;

                                LevelChunkSection section = bulkSectionAccess.getSection(pos);
                                if (section == null) continue;

                                // Coordinates within the 16-block section, 0 to 15, which also
                                // holds for negative world coordinates.
                                int sectionX = SectionPos.sectionRelative(x);
                                int sectionY = SectionPos.sectionRelative(y);
                                int sectionZ = SectionPos.sectionRelative(z);

                                // Check targets and place - use setBlockState directly
                                for (OreClusterConfig.Target target : mineral.targets()) {
                                    // The predicate reads through the level, while the write goes
                                    // to the section directly; the false argument turns off the
                                    // section's container locking.
                                    if (target.predicate().test(level, pos)) {
                                        section.setBlockState(
                                                sectionX, sectionY, sectionZ,
                                                target.stateProvider().getState(random, pos),
                                                false
                                        );
                                        blocksPlaced++;
                                        break; // Only place one block per position
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return blocksPlaced;
    }
}
