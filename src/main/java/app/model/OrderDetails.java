package app.model;

/**
 * Plain holder for per-item order fields. itemQuantity is a double, like item_quantity.
 */
public class OrderDetails {

	public String orderCode;
	public boolean isCancelled;
	public boolean isPrepaid;
	public int menuItemId;
	public double itemQuantity;
	public String orderDatetime;
	public String additionalFeatures;
	public String notes;
	public int orderStatus;
}
