/*
 * Tests TTPAdProvidersInitializer across two threads without Robolectric. A shared gate lock holds
 * the completion thread back, so both performOnce calls queue before the end is signalled. Only
 * the first listener's initCallback runs, and it starts the completion thread. After the join both
 * queued listeners have ended in registration order, and a listener arriving later ends at once
 * without init.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;

import com.privotec.ttplugins.adproviders.TTPAdProvidersInitializer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InitializerTest {

    /**
     * Synchronized because the completion thread adds the "end" entries.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starting the same Thread twice throws IllegalThreadStateException, so a second initCallback
     * would make the test fail.
     */
    TTPAdProvidersInitializer.Listener listener(String name, Thread endLater) {
        return new TTPAdProvidersInitializer.Listener() {
            @Override
            public void initCallback() {
                calls.add(name + " init");
                endLater.start();
            }

            @Override
            public void endCallback() {
                calls.add(name + " end");
            }
        };
    }

    @Test
    public void initRunsOnceAndEveryListenerEndsOnceWhenInitCompletesLater() throws Exception {
        Object gate = new Object();
        Thread completion = new Thread(() -> {
            // Blocks until the main thread leaves its gate block, so the end cannot come before
            // both listeners are queued.
            synchronized (gate) {
                TTPAdProvidersInitializer.INSTANCE.onPerformEndCallback();
            }
        });
        synchronized (gate) {
            TTPAdProvidersInitializer.INSTANCE.performOnce(listener("first", completion));
            TTPAdProvidersInitializer.INSTANCE.performOnce(listener("second", completion));
            // Still inside the gate, so no end has run yet.
            assertEquals(List.of("first init"), calls);
        }
        // After join the completion thread has finished and its entries are visible.
        completion.join();
        assertEquals(List.of("first init", "first end", "second end"), calls);

        // The late listener gets endCallback at once and no init, so completion is not started
        // again.
        TTPAdProvidersInitializer.INSTANCE.performOnce(listener("late", completion));
        assertEquals(List.of("first init", "first end", "second end", "late end"), calls);
    }
}
