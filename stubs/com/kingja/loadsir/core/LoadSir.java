/*
 * Stand-in for LoadSir's entry point: the application registers its pages once on a builder, and
 * screens register themselves to get a LoadService that switches between those pages.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir defaultInstance = new LoadSir(new Builder());
    private final List<Callback> callbacks;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
    }

    public static LoadSir getDefault() {
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(Object target, Callback.OnReloadListener listener) {
        return new LoadService(target, listener, callbacks);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public void commit() {
            defaultInstance = new LoadSir(this);
        }
    }
}
