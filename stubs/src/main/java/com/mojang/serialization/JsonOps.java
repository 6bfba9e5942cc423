// Stands in for Mojang's DFU JsonOps: names the JSON format, the only one this replacement reads.
package com.mojang.serialization;

public final class JsonOps {

    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
