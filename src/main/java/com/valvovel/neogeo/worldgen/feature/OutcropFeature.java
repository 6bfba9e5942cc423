/*
 * Stamps a rotated, squashed ellipsoid of rock anchored to the surface. place samples radius and
 * height, derives X and Z half-axes, a rise above and dive below the centre, and a random turn in
 * the XZ plane; findSurface finds the first non-air block below the origin to fix the vertical
 * position. Each column inside the rotated ellipse is filled from a bottom to a jittered top, and
 * each block takes the first target whose height rule and predicate accept it.
 */
package com.valvovel.neogeo.worldgen.feature;

import com.valvovel.neogeo.worldgen.feature.config.OutcropConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class OutcropFeature extends Feature<OutcropConfig> {

    public OutcropFeature() { super(OutcropConfig.CODEC); }

    @Override
    public boolean place(FeaturePlaceContext<OutcropConfig> context) {
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        WorldGenLevel level = context.level();
        OutcropConfig config = context.config();

        int radius = config.radius().sample(random);
        int height = config.height().sample(random);

        // Height 7 gives 3; heights 0 to 3 all give at least 1.
        int halfHeight = Math.max(1, height / 2);

        int minRadiusX = radius;
        int maxExtra = radius / 2;
        // Radius 4 gives extra 0 to 2, so the Z half-axis is 4 to 6 while X stays 4.
        int extra = random.nextInt(maxExtra + 1);
        int maxRadiusZ = Math.max(1, radius + extra);

        int minRise = halfHeight / 2;
        int extraRise = random.nextInt(halfHeight + 1);
        // With halfHeight 3 the rise ranges from 1 to 4, never below 1.
        int riseAbove = Math.max(1, minRise + extraRise);

        int minDip = halfHeight / 2;
        int extraDip = random.nextInt(halfHeight + 1);
        int diveBelow = Math.max(1, minDip + extraDip);

        // Half a turn suffices because an ellipse looks the same after a 180-degree rotation.
        double rotationSkew = random.nextDouble() * Math.PI;
        double cosTheta = Math.cos(rotationSkew);
        double sinTheta = Math.sin(rotationSkew);

        int baseY = findSurface(level, origin.getX(), origin.getZ(), origin.getY());

        int crownShift = 1 + random.nextInt(riseAbove);
        // crownShift is 1 to riseAbove, so the centre lies from baseY - riseAbove + 1 up to baseY
        // and the unjittered crown (centerY + riseAbove) rises 1 to riseAbove blocks above the
        // surface.
        int centerY = baseY - riseAbove + crownShift;

        int blocksPlaced = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The larger half-axis bounds the square so the ellipse fits at any rotation.
        int maxPlanarReach = Math.max(minRadiusX, maxRadiusZ);

        // Iterate over the bounding box
        for (int dx = -maxPlanarReach; dx <= maxPlanarReach; dx++) {
            for (int dz = -maxPlanarReach; dz <= maxPlanarReach; dz++) {
                // Rotated coordinates relative to outcrop center
                double xRot = dx * cosTheta + dz * sinTheta;
                double zRot = -dx * sinTheta + dz * cosTheta;

                // 2D ellipse check on the XZ plane
                double xNorm = (xRot / minRadiusX);
                double zNorm = (zRot / maxRadiusZ);
                double horizontalRatio = (xNorm * xNorm) + (zNorm * zNorm);

                if (horizontalRatio >= 1.0) continue;

                // 1 at the centre falling to 0 at the rim, so columns shorten outward like an
                // ellipsoid.
                double localRadiusScale = Math.sqrt(1.0 - horizontalRatio);

                // Apply a small jitter to the local top to avoid a perfect ellipsoid
                int topJitter = random.nextFloat() < 0.3f ? (random.nextBoolean() ? 1 : -1) : 0;
                int localTop = (int)(riseAbove * localRadiusScale) + topJitter;
                // Example: riseAbove 4, diveBelow 3, scale 0.5 give a top of 2 (or 1 or 3 with
                // jitter) and a bottom of -1.
                int localBottom = -(int)(diveBelow * localRadiusScale);

                // Stamp the vertical column
                for (int dy = localBottom; dy <= localTop; dy++) {
                    pos.set(origin.getX() + dx, centerY + dy, origin.getZ() + dz);

                    // Check if we are outside world boundaries
                    if (level.isOutsideBuildHeight(pos.getY())) continue;

                    // Apply rules for this specific Y level
                    for (OutcropConfig.Target target : config.targets()) {
                        // Targets are tried in list order; allowedAt receives the block's Y and
                        // the surface Y found earlier.
                        if (!target.allowedAt(pos.getY(), baseY)) continue;

                        if (target.predicate().test(level, pos)) {
                            // Flag 2 sends the change to clients without notifying neighbours.
                            level.setBlock(pos, target.stateProvider().getState(random, pos), 2);
                            blocksPlaced++;
                            break;
                        }
                    }
                }
            }
        }

        return blocksPlaced > 0;
    }

    private int findSurface(WorldGenLevel level, int x, int z, int startY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Starts below the top build limit and stops just above the bottom one, never testing the
        // lowest layer; if every block is air, startY is returned.
        for (int y = Math.min(startY, level.getMaxBuildHeight() - 1); y > level.getMinBuildHeight(); y--) {
            pos.set(x, y, z);
            if (!level.getBlockState(pos).isAir()) {
                return y;
            }
        }
        return startY;
    }

}
