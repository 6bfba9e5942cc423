// Stands in for Mojang's DFU RecordCodecBuilder: a record's codec from the map codecs of its fields (decoding only).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {

    /**
     * Only the field's decoder is kept; DFU's RecordCodecBuilder also holds the getter and encoder
     * used for writing.
     */
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public static final class Instance<O> {

        /**
         * Only groups of two, three and five fields exist here, where DFU's Instance offers every
         * size from one to sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                          RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                                          RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            // The instance argument is ignored here; in DFU it is the applicative the fields are
            // combined through.
            return record(values -> constructor.apply((A) values[0], (B) values[1]), a, b);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return record(values -> constructor.apply((A) values[0], (B) values[1], (C) values[2]), a, b, c);
        }
    }

    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                       RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                       RecordCodecBuilder<O, E> e) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> constructor) {
            return record(values -> constructor.apply(
                    (A) values[0], (B) values[1], (C) values[2], (D) values[3], (E) values[4]), a, b, c, d, e);
        }
    }

    // Decodes every field in order; the first error wins, else the values build the record.
    @SafeVarargs
    private static <O> Codec<O> record(Function<Object[], O> constructor, RecordCodecBuilder<O, ?>... fields) {
        MapCodec<O> codec = object -> {
            DataResult<Object[]> values = DataResult.success(new Object[fields.length]);
            for (int i = 0; i < fields.length; i++) {
                int index = i;
                DataResult<?> value = fields[i].field.decode(object);
                values = values.flatMap(done -> value.map(decoded -> {
                    done[index] = decoded;
                    return done;
                }));
            }
            return values.map(constructor);
        };
        return codec.codec();
    }
}
