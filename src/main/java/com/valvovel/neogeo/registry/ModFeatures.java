/*
 * Registers three world-generation features with the game's feature registry under the "neogeo"
 * namespace. Each constant is a deferred holder whose feature is built by its no-argument
 * constructor when the registry fires, so a holder's value can't be read before registration has
 * run.
 */
package com.valvovel.neogeo.registry;

import com.valvovel.neogeo.worldgen.feature.OreClusterFeature;
import com.valvovel.neogeo.worldgen.feature.OreVeinFeature;
import com.valvovel.neogeo.worldgen.feature.OutcropFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModFeatures {

    /**
     * Every holder below is added to this one register, and its entries only reach the game once
     * the register is attached to the mod event bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "neogeo");

    // Elongated ore deposits following a curving path
    public static final DeferredHolder<Feature<?>, OreVeinFeature> ORE_VEIN =
            FEATURES.register("ore_vein",
                    OreVeinFeature::new
            );

    // Irregular pockets and clusters with chaotic character
    public static final DeferredHolder<Feature<?>, OreClusterFeature> ORE_CLUSTER =
            FEATURES.register("ore_cluster",
                    OreClusterFeature::new
            );

    // Ellipsoidal rock bodies placed around the surface
    public static final DeferredHolder<Feature<?>, OutcropFeature> OUTCROP =
            FEATURES.register("outcrop",
                    OutcropFeature::new
            );

}
