/*
 * Stand-in for AndroidX Arch Core's ArchTaskExecutor (the AndroidX libraries are not available
 * here): the shared executor for disk work.
 */
package androidx.arch.core.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ArchTaskExecutor {

    private static final AtomicInteger sThreadCount = new AtomicInteger();

    /** Four daemon threads, started as work arrives. */
    private static final Executor sIOThreadExecutor = Executors.newFixedThreadPool(4, runnable -> {
        final Thread thread = new Thread(runnable, "arch_disk_io_" + sThreadCount.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    });

    private ArchTaskExecutor() {
    }

    /** The executor for disk input and output, shared by the whole process. */
    public static Executor getIOThreadExecutor() {
        return sIOThreadExecutor;
    }
}
