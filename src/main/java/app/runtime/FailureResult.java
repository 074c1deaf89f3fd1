/*
 * Serializable wrapper that marks a failed result by holding a Throwable. Two instances are equal
 * when their throwables are equal or both null. hashCode gives 0 for null, which keeps it
 * consistent with equals.
 */
package app.runtime;

import java.io.Serializable;

public final class FailureResult implements Serializable {

    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FailureResult) {
            Throwable other = ((FailureResult)obj).exception;
            if (exception == null ? other == null : exception.equals(other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return exception == null ? 0 : exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ')';
    }
}
