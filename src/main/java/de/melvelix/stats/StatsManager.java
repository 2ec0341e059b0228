/*
 * Keeps four separate event counters in atomic longs, so any thread can increment, read or reset
 * them without locks.
 */
package de.melvelix.stats;

import java.util.concurrent.atomic.AtomicLong;

public class StatsManager {
    private final AtomicLong blockedStrikes = new AtomicLong(0);
    private final AtomicLong preventedFires = new AtomicLong(0);
    private final AtomicLong protectedEntities = new AtomicLong(0);
    private final AtomicLong preventedTransformations = new AtomicLong(0);

    public void incrementBlockedStrikes() {
        blockedStrikes.incrementAndGet();
    }

    public void incrementPreventedFires() {
        preventedFires.incrementAndGet();
    }

    public void incrementProtectedEntities() {
        protectedEntities.incrementAndGet();
    }

    public void incrementPreventedTransformations() {
        preventedTransformations.incrementAndGet();
    }

    /**
     * Each getter reads only its own counter, so four calls in a row are not one consistent
     * snapshot.
     */
    public long getBlockedStrikes() { return blockedStrikes.get(); }
    public long getPreventedFires() { return preventedFires.get(); }
    public long getProtectedEntities() { return protectedEntities.get(); }
    public long getPreventedTransformations() { return preventedTransformations.get(); }

    /**
     * The four sets run one after another, so an increment that lands mid-reset may survive. A
     * reader may also briefly see some counters zeroed and others not.
     */
    public void reset() {
        blockedStrikes.set(0);
        preventedFires.set(0);
        protectedEntities.set(0);
        preventedTransformations.set(0);
    }
}
