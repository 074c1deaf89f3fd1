package app.listeners;

public interface RecordListener {
    /**
     * Reports one saved record by its dish, quantity, price and id.
     */
    void onRecordSaved(String dish, int quantity, double price, int id);
}
