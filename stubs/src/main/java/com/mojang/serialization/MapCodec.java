// Stands in for Mojang's DFU MapCodec: decodes the fields of a JSON object.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import com.google.gson.JsonObject;

public interface MapCodec<A> {

    /**
     * Gson only, unlike DFU's DynamicOps decoding.
     */
    DataResult<A> decode(JsonObject object);

    // Nothing encodes, so the getter is not kept.
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }

    default Codec<A> codec() {
        return json -> json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error("Not an object: " + json);
    }
}
