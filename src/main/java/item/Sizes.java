/*
 * Gson-mapped size option for a menu item, holding its id, price, name, owning item id and a
 * selected flag, with plain getters and setters. It can also hold a nested list of further Sizes
 * under the "ItemSizesForCust" key, so one object can carry an item's set of size choices.
 */
package item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sizes {

    @SerializedName("Size_Id")
    private int sizeId;
    @SerializedName("Price")
    private double price;

    @SerializedName("Size_Name")
    private String sizeName;
    /**
     * When the key is absent from the JSON, Gson leaves this list null, so callers of getSizesList
     * must handle null.
     */
    @SerializedName("ItemSizesForCust")
    private List<Sizes> sizesList;

    /**
     * Also read from JSON; it is false when the key is missing, and setSelected changes it
     * locally.
     */
    @SerializedName("selected")
    private boolean selected;

    @SerializedName("Item_Id")
    private int itemId;


    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Sizes> getSizesList() {
        return sizesList;
    }

    public void setSizesList(List<Sizes> sizesList) {
        this.sizesList = sizesList;
    }

    public int getSizeId() {
        return sizeId;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }
}
