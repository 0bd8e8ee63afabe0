package com.quadanor.app.api;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;

public final class EndpointResolverKt {
    // Takes the lock, runs the action and always releases the lock afterwards.
    private static final <T> Object withLockCompat(Mutex mutex, Function0 action, Continuation continuation) {
        // The cast throws ClassCastException for any Mutex that is not a MutexImpl.
        MutexImpl mutexLock = (MutexImpl) mutex;
        // Acquire sits outside the try, so a failed acquire never reaches the release.
        mutexLock.acquire(continuation);
        try {
            return action.invoke();
        } finally {
            mutexLock.release();
        }
    }
}
