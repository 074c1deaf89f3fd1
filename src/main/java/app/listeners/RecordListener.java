package app.listeners;

public interface RecordListener {
    /**
     * Reports the chosen size by its name, id, price and row position.
     */
    void onSizeSelected(String sizeName, int sizeId, double price, int position);
}
