/*
 * Singleton sentinel whose every method throws IllegalStateException, so any attempt to read its
 * context or resume it fails at once.
 */
package app.runtime.coroutines.internal;

import app.runtime.coroutines.Continuation;
import app.runtime.coroutines.CoroutineContext;

/**
 * Marks a continuation whose intercepted form was released: it is never resumed again.
 */
public final class CompletedContinuation implements Continuation<Object> {
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    /**
     * The private constructor keeps INSTANCE the only object, so callers can compare against it by
     * identity.
     */
    private CompletedContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object o) {
        throw new IllegalStateException("This continuation is already complete");
    }
}
