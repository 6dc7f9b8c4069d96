/*
 * Holds a context and an optional Store and is built through SchedulerBuilder. The builder
 * collects a context and store and then either returns the Scheduler or also calls execute on it.
 */
package com.meltevo.vito.core;

import android.content.Context;

public class Scheduler {

    private static final String TAG = "Scheduler";

    private Context context;
    private Store store;

    public Scheduler(Context context, Store store) {
        this.context = context;
        this.store = store;
    }

    public static SchedulerBuilder builder(Context context) {
        return new SchedulerBuilder(context);
    }

    public void execute() {

    }

    /**
     * Declares no methods, so any object can be passed as the store.
     */
    public interface Store {

    }

    public static class SchedulerBuilder {

        private Context context;
        private Store store;

        public SchedulerBuilder(Context context) {
            this.context = context;
        }

        public SchedulerBuilder setStore(Store store) {
            this.store = store;
            return this;
        }

        public Scheduler build() {
            return new Scheduler(context, store);
        }

        /**
         * Returns the same instance that execute ran on, so callers can keep it.
         */
        public Scheduler buildAndExecute() {
            Scheduler scheduler = build();
            scheduler.execute();
            return scheduler;
        }
    }
}
