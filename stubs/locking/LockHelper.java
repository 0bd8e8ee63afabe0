// Stand-in name for a library API: `locking.LockHelper.release` is the unlock step of kotlinx.coroutines'
// Mutex.withLock. The lock it pairs with is MutexImpl.acquire(Continuation), the semaphore permit the
// caller takes without naming an owner, so release hands the permit back the same way.
package locking;

import kotlinx.coroutines.sync.MutexImpl;

public final class LockHelper {
    private LockHelper() {}

    /** Gives back the permit that acquire took. */
    public static void release(MutexImpl mutex) {
        mutex.release();
    }
}
