package app.model;

/**
 * Plain holder for one item of a cafe's menu. price is a double, like Price_Per_Unit.
 */
public class OrderDetails {

	public String imageUrl;
	public boolean hasSize;
	public boolean available;
	public int menuItemId;
	public double price;
	public String description;
	public String itemName;
	public String customCategoryName;
	public int customCategoryId;
}
