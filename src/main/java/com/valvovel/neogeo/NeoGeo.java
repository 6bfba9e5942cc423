/*
 * Constructed by the loader with the mod event bus, it attaches ModFeatures.FEATURES to that bus.
 */
package com.valvovel.neogeo;

import com.valvovel.neogeo.registry.ModFeatures;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("neogeo")
public class NeoGeo {

    public NeoGeo(IEventBus modEventBus) {
        ModFeatures.FEATURES.register(modEventBus);
    }
}
