package app.model;

/**
 * Plain holder for invoice fields. Amounts, fees and coordinates are kept as doubles.
 */
public class InvoiceRecord {

	public String invoiceDatetime;
	public int customerId;
	public double longitude;
	public double latitude;
	public double totalAmount;
	public String paymentType;
	public String orderAddress;
	public String statusName;
	public double deliveryFees;
}
