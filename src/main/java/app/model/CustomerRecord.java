package app.model;

/**
 * Plain holder for one cafe of the list, with no behaviour.
 */
public class CustomerRecord {
	public int cafeId;
	public String address;
	public String deliveryTime;
	public String name;
	public String about;
	public boolean open;
	public String imageUrl;
}
