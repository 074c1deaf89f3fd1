/*
 * Three marker values for a coroutine's suspension state.
 */
package app.runtime.coroutines.state;

public enum CoroutineSingletons {
	COROUTINE_SUSPENDED,
	UNDECIDED,
	RESUMED
}
