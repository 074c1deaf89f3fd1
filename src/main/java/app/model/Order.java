/*
 * Plain holder of public fields for one invoice; it has no logic, so fields left unset keep Java
 * defaults.
 */
package app.model;

/**
 * One invoice in the customer's order list.
 */
public class Order {
    public int id;
    public int cafeId;
    public String cafeName;
    public String dateTime;
    public String orderAddress;
    public int status;
    public String imageUrl;
    public boolean deliverOrTake;
    public String phone;
}
