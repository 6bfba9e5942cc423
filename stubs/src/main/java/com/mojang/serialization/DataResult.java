// Stands in for Mojang's DFU DataResult: a decoded value, or the message of why decoding failed.
package com.mojang.serialization;

import java.util.function.Function;

public final class DataResult<R> {

    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    private boolean isError() {
        return error != null;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return isError() ? error(error) : success(function.apply(result));
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return isError() ? error(error) : function.apply(result);
    }

    // Names where in the input an error lies, as in "targets: 0: predicate: ...".
    public DataResult<R> prefix(String where) {
        return isError() ? error(where + ": " + error) : this;
    }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(error);
        return result;
    }
}
