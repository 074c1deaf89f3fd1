/*
 * Subclasses supply one resumption step in invokeSuspend. resumeWith runs it, turns anything it
 * throws into a FailureResult value, calls the releaseIntercepted hook and passes the outcome up
 * to completion, which can itself be another step in a chain.
 */
package app.runtime.coroutines.internal;

import java.io.Serializable;

import app.runtime.FailureResult;
import app.runtime.coroutines.Continuation;
import app.runtime.coroutines.state.CoroutineSingletons;

/**
 * A step of a suspended computation. resumeWith runs the step once and hands its outcome, or the
 * FailureResult of what it threw, to the completion; a step that suspends again hands nothing on.
 */
public abstract class BaseContinuationImpl implements Continuation<Object>, Serializable {
    public final Continuation<Object> completion;

    public BaseContinuationImpl(Continuation<Object> completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public void releaseIntercepted() {
    }

    @Override
    public final void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // Returning here skips both releaseIntercepted and completion, so a suspended step is
            // finished only by a later resume.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) return;
        } catch (Throwable exception) {
            outcome = new FailureResult(exception);
        }
        releaseIntercepted();
        completion.resumeWith(outcome);
    }
}
