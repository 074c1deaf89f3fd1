package app.model;

/**
 * Plain holder for one cafe of the list, with no behaviour.
 */
public class CustomerRecord {
	public int id;
	public String address;
	public String deliveryWithin;
	public String name;
	public String about;
	public boolean status;
	public String imageUrl;
}
