// The host's part, in place of NeoForge and Minecraft: loads the mod, decodes a configured feature from a JSON
// file, places it into an in-memory world and prints what changed.
package host;

import com.valvovel.neogeo.NeoGeo;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

public final class PlaceFeature {

    // The starting world: stone up to y 63, air above.
    private static final BlockState STONE = new BlockState(ResourceLocation.parse("stone"));
    private static final IntFunction<BlockState> FILL = y -> y <= 63 ? STONE : BlockState.AIR;

    public static void main(String[] args) throws IOException {
        if (args.length != 5) exit("usage: PlaceFeature <configured-feature.json> <x> <y> <z> <seed>");

        IEventBus modBus = BusBuilder.builder().build();
        new NeoGeo(modBus);
        // Only the feature registry's RegisterEvent is posted here, whereas NeoForge posts one for
        // every registry it builds.
        modBus.post(new RegisterEvent(BuiltInRegistries.FEATURE));

        JsonObject configured = JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject();
        String type = configured.get("type").getAsString();
        Feature<?> feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(type));
        if (feature == null) exit("Unknown feature type: " + type);

        BlockPos origin = new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        WorldGenLevel level = new WorldGenLevel(origin, FILL);
        boolean placed = place(feature, configured.get("config"), level, origin, Long.parseLong(args[4]));
        System.out.println("placed: " + placed);
        printChanges(level, origin);
    }

    private static <FC extends FeatureConfiguration> boolean place(Feature<FC> feature, JsonElement config,
                                                                   WorldGenLevel level, BlockPos origin, long seed) {
        FC decoded = null;
        try {
            decoded = feature.configCodec().parse(JsonOps.INSTANCE, config).getOrThrow();
        } catch (IllegalStateException e) {
            exit(e.getMessage());
        }
        // The random comes straight from the command-line seed, whereas Minecraft derives each
        // feature's seed from the world seed, the chunk and the feature's place in its decoration
        // step.
        return feature.place(new FeaturePlaceContext<>(level, RandomSource.create(seed), origin, decoded));
    }

    // For each block id that differs from the starting world: count, then x, y and z bounds.
    private static void printChanges(WorldGenLevel level, BlockPos origin) {
        Map<String, int[]> changes = new TreeMap<>();
        int minX = ((origin.getX() >> 4) - 1) * 16;
        int minZ = ((origin.getZ() >> 4) - 1) * 16;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x < minX + 48; x++) {
            for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                for (int z = minZ; z < minZ + 48; z++) {
                    BlockState state = level.getBlockState(pos.set(x, y, z));
                    if (state.equals(FILL.apply(y))) continue;
                    int[] change = changes.computeIfAbsent(state.id().toString(), id -> new int[] {
                            0, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                            Integer.MAX_VALUE, Integer.MIN_VALUE});
                    change[0]++;
                    change[1] = Math.min(change[1], x);
                    change[2] = Math.max(change[2], x);
                    change[3] = Math.min(change[3], y);
                    change[4] = Math.max(change[4], y);
                    change[5] = Math.min(change[5], z);
                    change[6] = Math.max(change[6], z);
                }
            }
        }
        changes.forEach((id, c) -> System.out.printf("%s: %d blocks, x %d..%d, y %d..%d, z %d..%d%n",
                id, c[0], c[1], c[2], c[3], c[4], c[5], c[6]));
    }

    private static void exit(String message) {
        System.out.println(message);
        System.exit(1);
    }
}
