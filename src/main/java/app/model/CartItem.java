/*
 * Gson-mapped cart line. Some JSON keys differ from the field names: "itemCart" fills
 * itemCartName, "cafeid" fills cafeId and "additionalFeat" fills additionalFeatures. Renaming a
 * field keeps the JSON the same, but changing an annotation changes the keys read and written.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CartItem {

	@SerializedName("itemCart")
    public String itemCartName;
    @SerializedName("price")
    public double price;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("itemTotal")
    public double itemTotal;
    @SerializedName("cafeid")
    public int cafeId;
    @SerializedName("cafeName")
    public String cafeName;
    @SerializedName("sizeId")
    public int sizeId;
    @SerializedName("sizeName")
    public String sizeName;
    @SerializedName("menuItemId")
    public int menuItemId;
    @SerializedName("additionalFeat")
    public String additionalFeatures;
    @SerializedName("notes")
    public String notes;
}
