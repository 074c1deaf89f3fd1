/*
 * Receives the invoice id once the server has created the invoice.
 */
package app.listeners;

public interface InvoiceCallback {
    /**
     * Called with the id of the invoice the server created.
     */
    void onInvoiceCreated(String invoiceId);
}
