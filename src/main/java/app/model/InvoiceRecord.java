package app.model;

/**
 * Plain holder for the fields of one order line. Quantity, prices and total are kept as doubles.
 */
public class InvoiceRecord {

	public String notes;
	public int sizeId;
	public double sizePrice;
	public double quantity;
	public double pricePerUnit;
	public String sizeName;
	public String additionalFeatures;
	public String itemName;
	public double itemTotal;
}
