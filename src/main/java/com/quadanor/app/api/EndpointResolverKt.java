package com.quadanor.app.api;

import concurrency.OwnerToken;

import functions.Function0;

import locking.LockHelper;
import locking.Lockable;
import locking.MutexLock;

public final class EndpointResolverKt {
    // Takes the lock, runs the action and always releases the lock afterwards.
    private static final <T> Object withLockCompat(Lockable lockable, Function0 noArgFunction, OwnerToken ownerToken) {
        // The cast throws ClassCastException for any Lockable that is not a MutexLock.
        MutexLock mutexLock = (MutexLock) lockable;
        // Acquire sits outside the try, so a failed acquire never reaches the release.
        mutexLock.acquire(ownerToken);
        try {
            return noArgFunction.invoke();
        } finally {
            LockHelper.release(mutexLock);
        }
    }
}
