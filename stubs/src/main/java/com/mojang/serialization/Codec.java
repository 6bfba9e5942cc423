// Stands in for Mojang's DFU Codec: decodes gson JSON for real, with the field's name in each error; nothing encodes.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;

public interface Codec<A> {

    Codec<Integer> INT = number(JsonElement::getAsInt);
    Codec<Float> FLOAT = number(JsonElement::getAsFloat);
    Codec<String> STRING = json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString()) : DataResult.error("Not a string: " + json);

    DataResult<A> decode(JsonElement input);

    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        // The ops argument is ignored here and the input is always read as gson JSON, whereas
        // DFU's parse decodes through the given ops.
        return decode(input);
    }

    default <B> Codec<B> map(Function<? super A, ? extends B> function) {
        return json -> decode(json).map(function);
    }

    default MapCodec<A> fieldOf(String name) {
        return object -> object.has(name)
                ? decode(object.get(name)).prefix(name)
                : DataResult.error("No key " + name + " in " + object);
    }

    // An absent field decodes as empty; a present one must decode.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return object -> object.has(name)
                ? decode(object.get(name)).map(Optional::of).prefix(name)
                : DataResult.success(Optional.empty());
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) return DataResult.error("Not a list: " + json);
            DataResult<List<A>> list = DataResult.success(new ArrayList<>());
            int index = 0;
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> item = decode(element).prefix(String.valueOf(index++));
                list = list.flatMap(done -> item.map(value -> {
                    done.add(value);
                    return done;
                }));
            }
            return list;
        };
    }

    // Reads {typeKey: type, ...} with the codec of that type; null from codecs means an unknown type.
    default <E> Codec<E> dispatch(String typeKey, Function<A, Codec<E>> codecs) {
        // DFU's dispatch also takes a function from a value back to its type, for encoding; this
        // one has only the decoding side.
        MapCodec<A> type = fieldOf(typeKey);
        MapCodec<E> value = object -> type.decode(object).flatMap(name -> {
            Codec<E> codec = codecs.apply(name);
            return codec == null ? DataResult.error("Unknown " + typeKey + ": " + name) : codec.decode(object);
        });
        return value.codec();
    }

    private static <N> Codec<N> number(Function<JsonElement, N> read) {
        return json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
                ? DataResult.success(read.apply(json)) : DataResult.error("Not a number: " + json);
    }
}
