/*
 * Holds pool sizes derived from the processor count, plus a shared LimitedLock. With 4 processors,
 * CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
 */
package tasks;

import app.util.LimitedLock;

public final class ExecutorConfig {

    public static final ExecutorConfig INSTANCE = new ExecutorConfig();

    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;

    public final LimitedLock lock = new LimitedLock(2);

    static {
        int cpu = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = cpu + 1;
        MAX_POOL_SIZE = (cpu * 2) + 1;
    }
}
