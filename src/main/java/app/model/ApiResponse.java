/*
 * Plain data holder with public fields for one customer account: ids, names, contact details,
 * login state, token, country and address. It has no logic, so any field not set keeps its Java
 * default: 0, false or null.
 */
package app.model;

/**
 * The stored customer, as CustomerDbHelper reads and writes it. resultCust is the server's answer
 * to isEmailExistCust: 0 when the email is not registered.
 */
public class ApiResponse {
    public int customerId;
    public int userId;
    public String userName;
    public String customerName;
    public String lastLoginDateTime;
    public String countryCode;
    public String phone;
    public boolean loggedIn;
    public String fcmToken;
    public int countryId;
    public String countryName;
    public String address;
    public String email;
    public int addressId;
    public int resultCust;
}
