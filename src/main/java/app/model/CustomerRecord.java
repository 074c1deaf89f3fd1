package app.model;

/**
 * Plain holder for the customer login fields, with no behaviour.
 */
public class CustomerRecord {
	public int userId;
	public String lastLoginDateTime;
	public String countryCode;
	public String userName;
	public String fcmToken;
	public boolean loggedIn;
	public String customerName;
}
