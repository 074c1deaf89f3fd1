/*
 * Callback that reports a boolean on or off state change.
 */
package app.listeners;

public interface FlagListener {
    void onToggled(boolean isOn);
}
