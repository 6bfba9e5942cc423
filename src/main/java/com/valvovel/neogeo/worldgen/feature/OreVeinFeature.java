/*
 * Generates a curved, tube-shaped ore body. place picks a random unit axis and two perpendicular
 * unit vectors, then doPlace walks a path of one-block steps from the origin, bending it with
 * random mixes of those perpendiculars and giving each step a radius that swells toward the
 * middle. It then sweeps a sphere around each step and writes the first matching target state
 * straight into the chunk section. A bit set over the path's bounding box makes overlapping
 * spheres visit each position only once, and the result is true only if some block was written.
 */
package com.valvovel.neogeo.worldgen.feature;

import com.valvovel.neogeo.worldgen.feature.config.OreVeinConfig;

import java.util.BitSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.BulkSectionAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.phys.Vec3;

public class OreVeinFeature extends Feature<OreVeinConfig> {

    public OreVeinFeature() {
        // The codec ties this feature to OreVeinConfig, so configured instances decode their
        // targets and sampled ranges from data.
        super(OreVeinConfig.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<OreVeinConfig> context) {
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        WorldGenLevel level = context.level();
        OreVeinConfig config = context.config();

        // Generate random direction for main vein axis
        Vec3 direction = randomDirection(random);

        // Create perpendicular vectors used to bend the vein path
        Vec3 perpendicular1 = randomPerpendicular(direction, random);
        // direction and perpendicular1 are orthogonal unit vectors, so their cross product
        // completes a right-handed basis that the path can bend within.
        Vec3 perpendicular2 = direction.cross(perpendicular1).normalize();

        return doPlace(level, random, config, origin, direction, perpendicular1, perpendicular2);
    }

    /**
     * Split from place so the three basis vectors can be passed in directly instead of being drawn
     * from the random source.
     */
    protected boolean doPlace(WorldGenLevel level, RandomSource random, OreVeinConfig config, BlockPos origin, Vec3 direction, Vec3 perpendicular1, Vec3 perpendicular2) {
        int blocksPlaced = 0;

        int length = config.length().sample(random);
        float baseThickness = config.thickness().sample(random);
        float curvature = config.curvature().sample(random);
        float irregularity = config.irregularity().sample(random);

        // Generate vein path with curves and thickness variation
        VeinSegment[] segments = new VeinSegment[length];
        Vec3 currentPos = new Vec3(origin.getX(), origin.getY(), origin.getZ());
        Vec3 currentDir = direction;

        for (int i = 0; i < length; i++) {
            // t runs over [0, 1) and never reaches 1; with length 4 it takes 0, 0.25, 0.5 and
            // 0.75, which gives sine swell factors of 0, 0.707, 1 and 0.707.
            float t = (float) i / length;

            // Thickness varies along vein (swells in middle)
            float thicknessVariation = (float) Math.sin(t * Math.PI);
            // Scales the radius by a factor in [1 - irregularity, 1 + irregularity].
            float randomVariation = 1.0f + (random.nextFloat() * 2.0f - 1.0f) * irregularity;
            float radius = baseThickness * thicknessVariation * randomVariation;

            // The first segment always has a swell of 0, so this floor is what keeps it; a 0.1
            // radius passes the sphere test only at its centre block.
            segments[i] = new VeinSegment(currentPos, Math.max(0.1f, radius));

            // Apply curvature - bias direction changes along the length
            if (curvature > 0) {
                // A curvature of 0 skips bending entirely and leaves a straight line along the
                // original direction.
                float curveAmount = curvature * (random.nextFloat() * 2.0f - 1.0f);
                Vec3 curve = perpendicular1.scale(random.nextFloat() * 2.0f - 1.0f)
                        .add(perpendicular2.scale(random.nextFloat() * 2.0f - 1.0f))
                        .scale(curveAmount);
                // Normalizing keeps every step one block long, so consecutive segments sit about a
                // block apart however sharply the path turns.
                currentDir = currentDir.add(curve).normalize();
            }

            currentPos = currentPos.add(currentDir);
        }

        // Calculate bounding box for all vein segments
        Vec3i min = calculateMin(segments);
        Vec3i max = calculateMax(segments);

        // Track placed positions to avoid duplicates
        int sizeX = max.getX() - min.getX() + 1;
        int sizeY = max.getY() - min.getY() + 1;
        int sizeZ = max.getZ() - min.getZ() + 1;
        // Bits are indexed with x varying fastest, then y, then z, over a box that already
        // includes each segment's rounded-up radius.
        BitSet placed = new BitSet(sizeX * sizeY * sizeZ);

        // Place blocks along the vein
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // try-with-resources closes the bulk accessor after the last segment, releasing the
        // sections it has acquired.
        try(BulkSectionAccess bulkSectionAccess = new BulkSectionAccess(level)) {
            for (VeinSegment segment : segments) {
                int centerX = Mth.floor(segment.pos.x);
                int centerY = Mth.floor(segment.pos.y);
                int centerZ = Mth.floor(segment.pos.z);
                // Rounding the radius up makes the cube loop cover the whole sphere; a radius of
                // 2.5 loops from -3 to 3 and keeps offsets with a squared distance of at most
                // 6.25.
                int radius = Mth.ceil(segment.radius);

                // Place blocks in sphere around segment position
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dy = -radius; dy <= radius; dy++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            int x = centerX + dx;
                            int y = centerY + dy;
                            int z = centerZ + dz;

                            // Check if within sphere
                            double distSq = dx * dx + dy * dy + dz * dz;
                            if (distSq > segment.radius * segment.radius) continue;

                            // Bounds check
                            if (level.isOutsideBuildHeight(y)) continue;

                            // Mark as placed
                            int idx = (x - min.getX()) +
                                    (y - min.getY()) * sizeX +
                                    (z - min.getZ()) * sizeX * sizeY;
                            // A position is marked before the write checks below, so one that
                            // fails them is not retried by a later overlapping sphere.
                            if (idx < 0 || idx >= placed.size() || placed.get(idx)) continue;
                            placed.set(idx);

                            pos.set(x, y, z);

                            // Check if we can write to this chunk
                            if (!level.ensureCanWrite(pos)) continue;

                            LevelChunkSection section = bulkSectionAccess.getSection(pos);
                            if (section == null) continue;

                            // Section-relative coordinates are in 0 to 15, the index range a chunk
                            // section accepts.
                            int sectionX = SectionPos.sectionRelative(x);
                            int sectionY = SectionPos.sectionRelative(y);
                            int sectionZ = SectionPos.sectionRelative(z);

                            // Check targets and place - use setBlockState directly
                            for (OreVeinConfig.Target target : config.targets()) {
                                if (target.predicate().test(level, pos)) {
                                    // Writing into the section with locking disabled bypasses the
                                    // level's own block-setting path; the bulk accessor already
                                    // holds the section.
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

        return blocksPlaced > 0;
    }

    private Vec3 randomDirection(RandomSource random) {
        // Taking phi as the arccosine of a uniform value in [-1, 1] spreads directions evenly over
        // the sphere instead of bunching them at the poles.
        double theta = random.nextDouble() * 2 * Math.PI;
        double phi = Math.acos(2 * random.nextDouble() - 1);

        double x = Math.sin(phi) * Math.cos(theta);
        double y = Math.sin(phi) * Math.sin(theta);
        double z = Math.cos(phi);

        return new Vec3(x, y, z);
    }

    private Vec3 randomPerpendicular(Vec3 v, RandomSource random) {
        // Find a vector not parallel to v
        Vec3 notParallel = Math.abs(v.x) < 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 perpendicular = v.cross(notParallel).normalize();

        // Rotate around v for variety
        double angle = random.nextDouble() * 2 * Math.PI;
        Vec3 v2 = v.cross(perpendicular).normalize();

        // Both basis vectors are unit and orthogonal to v, so this combination is a unit vector
        // perpendicular to v at a random angle.
        return perpendicular.scale(Math.cos(angle)).add(v2.scale(Math.sin(angle)));
    }

    /**
     * The box reaches each segment's floored centre minus its rounded-up radius, matching exactly
     * what the placement loops can touch.
     */
    private Vec3i calculateMin(VeinSegment[] segments) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for (VeinSegment segment : segments) {
            int radius = Mth.ceil(segment.radius);
            minX = Math.min(minX, Mth.floor(segment.pos.x) - radius);
            minY = Math.min(minY, Mth.floor(segment.pos.y) - radius);
            minZ = Math.min(minZ, Mth.floor(segment.pos.z) - radius);
        }
        return new Vec3i(minX, minY, minZ);
    }

    private Vec3i calculateMax(VeinSegment[] segments) {
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (VeinSegment segment : segments) {
            int radius = Mth.ceil(segment.radius);
            maxX = Math.max(maxX, Mth.floor(segment.pos.x) + radius);
            maxY = Math.max(maxY, Mth.floor(segment.pos.y) + radius);
            maxZ = Math.max(maxZ, Mth.floor(segment.pos.z) + radius);
        }
        return new Vec3i(maxX, maxY, maxZ);
    }

    // Helper class to track vein path segments
    private static class VeinSegment {
        /**
         * Exact floating-point centre of a sphere; the placement loops floor it to a block
         * position.
         */
        final Vec3 pos;
        final float radius;

        VeinSegment(Vec3 pos, float radius) {
            this.pos = pos;
            this.radius = radius;
        }
    }
}
