/*
 * Tests the mod's three world-generation features from loading to placement. The mod is loaded
 * onto a fresh bus so that its feature types reach the feature registry. Each feature's config is
 * then decoded from JSON and placed into a level whose blocks depend only on y. The place helper
 * decodes with the feature's own codec, places with a fixed seed, and diffs the level against the
 * fill, so the tests can check each change by its old and new state. The JSON builders write valid
 * configs, which the codec test edits to break one field at a time.
 */
package com.valvovel.neogeo;

import com.valvovel.neogeo.registry.ModFeatures;
import com.valvovel.neogeo.worldgen.feature.OreClusterFeature;
import com.valvovel.neogeo.worldgen.feature.OreVeinFeature;
import com.valvovel.neogeo.worldgen.feature.OutcropFeature;
import com.valvovel.neogeo.worldgen.feature.config.OutcropConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;

import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NeoGeoTest {

    /**
     * Block states compare by id, so these equal the states decoded from the configs below:
     * state("stone") and {"Name": "stone"} both give minecraft:stone.
     */
    static final BlockState STONE = state("stone");
    static final BlockState DEEPSLATE = state("deepslate");
    /**
     * An x and z of 8 sit inside the -16 to 31 span that place scans, with 24 blocks on the low
     * side and 23 on the high side.
     */
    static final BlockPos ORIGIN = new BlockPos(8, 0, 8);
    // Stone and deepslate layers alternate, so a predicate matching stone must pass over the deepslate ones.
    static final IntFunction<BlockState> LAYERS = y -> y % 2 == 0 ? STONE : DEEPSLATE;

    /**
     * One block that differs from the fill: was is what fill gives at y, and now is what the level
     * holds after placing.
     */
    record Change(int y, BlockState was, BlockState now) {
    }

    record Placement(boolean placed, List<Change> changes) {
        /**
         * An id without a namespace is read as minecraft's, so of("iron_ore") matches
         * minecraft:iron_ore.
         */
        List<Change> of(String id) {
            return changes.stream().filter(change -> change.now.equals(state(id))).toList();
        }
    }

    // As the launcher: the mod constructed with the mod bus, then the feature registry filled.
    @BeforeAll
    static void loadMod() {
        // The mod must be constructed before the event is posted so that its listeners are on the
        // bus when the registry is filled; otherwise the holders stay unbound and every get()
        // throws IllegalStateException.
        IEventBus modBus = BusBuilder.builder().build();
        new NeoGeo(modBus);
        modBus.post(new RegisterEvent(BuiltInRegistries.FEATURE));
    }

    @Test
    void loadingRegistersTheThreeFeatureTypes() {
        // registered gives null for an unknown name, which assertInstanceOf rejects; the
        // assertSame lines show that the holders are bound to the instances held in the registry.
        assertInstanceOf(OreVeinFeature.class, registered("ore_vein"));
        assertInstanceOf(OreClusterFeature.class, registered("ore_cluster"));
        assertInstanceOf(OutcropFeature.class, registered("outcrop"));
        assertSame(registered("ore_vein"), ModFeatures.ORE_VEIN.get());
        assertSame(registered("ore_cluster"), ModFeatures.ORE_CLUSTER.get());
        assertSame(registered("outcrop"), ModFeatures.OUTCROP.get());
    }

    @Test
    void oreVeinReplacesOnlyMatchingBlocksWithItsTarget() {
        String config = vein(20);
        Placement vein = place(ModFeatures.ORE_VEIN.get(), config, LAYERS);
        assertTrue(vein.placed);
        // With seed 42 and length 20, the vein must change more than 20 blocks, each of them stone
        // turned to iron ore, so no deepslate layer was touched.
        assertTrue(vein.changes.size() > 20);
        assertEquals(vein.changes.size(), vein.of("iron_ore").size());
        assertTrue(vein.changes.stream().allMatch(change -> change.was.equals(STONE)));
        // In an all-air world the predicate matches nothing, and place must then report false.
        assertFalse(place(ModFeatures.ORE_VEIN.get(), config, y -> BlockState.AIR).placed);
    }

    @Test
    void oreClusterPicksMineralsByWeight() {
        // Gold has weight 0.0 and copper 1.0, so every pocket must pick copper; any gold would
        // show up as a change that is not copper.
        Placement cluster = place(ModFeatures.ORE_CLUSTER.get(),
                cluster("{\"weight\": 0.0, \"targets\": [" + target("stone", "gold_ore", "") + "]},"
                        + "{\"weight\": 1.0, \"targets\": [" + target("stone", "copper_ore", "") + "]}"),
                LAYERS);
        assertTrue(cluster.placed);
        assertFalse(cluster.changes.isEmpty());
        assertEquals(cluster.changes.size(), cluster.of("copper_ore").size());
        assertTrue(cluster.changes.stream().allMatch(change -> change.was.equals(STONE)));
        // An empty minerals list decodes without error, since a decode error would surface as
        // IllegalStateException, but placing it throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> place(ModFeatures.ORE_CLUSTER.get(), cluster(""), y -> STONE));
        // A pocket of radius 1 fills at most its centre: its falloff reaches zero at the radius.
        String smallPockets = cluster("{\"weight\": 1.0, \"targets\": [" + target("stone", "copper_ore", "") + "]}");
        // With cluster_count 4 and each pocket filling at most its centre, no more than 4 blocks
        // can change.
        assertTrue(place(ModFeatures.ORE_CLUSTER.get(), smallPockets.replace("\"pocket_size\": 3", "\"pocket_size\": 1"),
                y -> STONE).changes.size() <= 4);
    }

    @Test
    void outcropStandsAtTheSurfaceBelowTheOriginWithinEachTargetsHeight() {
        // The surface at y 40, the origin at y 100.
        Placement outcrop = place(ModFeatures.OUTCROP.get(), """
                {"radius": 5, "height": 16, "targets": [%s, %s]}""".formatted(
                        target("air", "granite", ", \"max_height_above_surface\": 2"),
                        target("stone", "andesite", "")),
                new BlockPos(8, 100, 8), y -> y <= 40 ? STONE : BlockState.AIR);
        assertTrue(outcrop.placed);
        List<Change> aboveSurface = outcrop.of("granite");
        assertFalse(aboveSurface.isEmpty());
        // Granite replaces air only up to 2 blocks above the surface at 40, so only y 41 and 42
        // may hold it, although the origin is 60 blocks higher.
        assertTrue(aboveSurface.stream().allMatch(change -> change.y == 41 || change.y == 42));
        // Andesite has no height limit and replaces stone, so it must appear somewhere at or below
        // the surface.
        assertFalse(outcrop.of("andesite").isEmpty());
    }

    @Test
    void codecsCheckRangesAndRequiredFields() {
        // A length of 0 and a density of 1.5 must each fail with an error that names the field.
        assertDecodeError("length", ModFeatures.ORE_VEIN.get().configCodec(), vein(0));
        assertDecodeError("density", ModFeatures.ORE_CLUSTER.get().configCodec(),
                cluster("").replace("\"density\": 1.0", "\"density\": 1.5"));
        // The config lacks targets, and the message must name the missing key.
        assertDecodeError("No key targets", ModFeatures.ORE_VEIN.get().configCodec(),
                "{\"length\": 20, \"thickness\": 2.0, \"curvature\": 0.5, \"irregularity\": 0.2}");
        OutcropConfig.Target unlimited = decode(OutcropConfig.Target.CODEC, target("stone", "andesite", ""));
        // max_height_above_surface may be left out, and it then decodes as empty.
        assertEquals(Optional.empty(), unlimited.maxHeightAboveSurface());
    }

    static String vein(int length) {
        return """
                {"length": %d, "thickness": 2.0, "curvature": 0.5, "irregularity": 0.2, "targets": [%s]}"""
                .formatted(length, target("stone", "iron_ore", ""));
    }

    static String cluster(String minerals) {
        // pocket_size and density must stay spelled exactly like this, because the tests swap them
        // with String.replace, and any change in spacing would make those replacements silently do
        // nothing.
        return """
                {"cluster_count": 4, "pocket_size": 3, "spread_radius": 8.0, "density": 1.0, "minerals": [%s]}"""
                .formatted(minerals);
    }

    /**
     * more is spliced in just before the closing brace, so it must be empty or begin with a comma.
     * blocks holds a single id, which matching_blocks reads as a list of one.
     */
    static String target(String block, String state, String more) {
        return """
                {"predicate": {"type": "minecraft:matching_blocks", "blocks": "%s"},
                 "state_provider": {"type": "minecraft:simple_state_provider", "state": {"Name": "%s"}}%s}"""
                .formatted(block, state, more);
    }

    static Placement place(Feature<?> feature, String config, IntFunction<BlockState> fill) {
        return place(feature, config, ORIGIN, fill);
    }

    // Places the decoded config as the launcher does, then lists every block of the world that changed.
    static <C extends FeatureConfiguration> Placement place(Feature<C> feature, String config, BlockPos origin,
                                                            IntFunction<BlockState> fill) {
        WorldGenLevel level = new WorldGenLevel(origin, fill);
        // The seed of 42 gives every run the same random choices. A config that fails to decode
        // throws IllegalStateException here, before anything is placed.
        boolean placed = feature.place(new FeaturePlaceContext<>(level, RandomSource.create(42), origin,
                decode(feature.configCodec(), config)));
        List<Change> changes = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Changes outside x and z from -16 to 31 are not listed.
        for (int x = -16; x < 32; x++) {
            for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                for (int z = -16; z < 32; z++) {
                    BlockState now = level.getBlockState(pos.set(x, y, z));
                    // fill depends only on y, so any block differing from fill(y) was written by
                    // the feature; a write that leaves the same state is not seen.
                    if (!now.equals(fill.apply(y))) changes.add(new Change(y, fill.apply(y), now));
                }
            }
        }
        return new Placement(placed, changes);
    }

    static <T> T decode(Codec<T> codec, String json) {
        // getOrThrow turns a decode error into an IllegalStateException that carries its message,
        // which assertDecodeError reads.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    static void assertDecodeError(String expected, Codec<?> codec, String json) {
        String message = assertThrows(IllegalStateException.class, () -> decode(codec, json)).getMessage();
        // The message is also the failure text, so a mismatch shows the actual error.
        assertTrue(message.contains(expected), message);
    }

    static Feature<?> registered(String name) {
        // Features are registered under the neogeo namespace.
        return BuiltInRegistries.FEATURE.get(new ResourceLocation("neogeo", name));
    }

    static BlockState state(String id) {
        return new BlockState(ResourceLocation.parse(id));
    }
}
