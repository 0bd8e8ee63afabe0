package com.quadanor.app.api;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;

public final class EndpointResolverKt {
    // Takes the lock, runs the action and always releases the lock afterwards.
    private static final <T> Object withLockCompat(Mutex lockable, Function0 noArgFunction, Continuation ownerToken) {
        // The cast throws ClassCastException for any Lockable that is not a MutexLock.
        MutexImpl mutexLock = (MutexImpl) lockable;
        // Acquire sits outside the try, so a failed acquire never reaches the release.
        mutexLock.acquire(ownerToken);
        try {
            return noArgFunction.invoke();
        } finally {
            mutexLock.release();
        }
    }
}
