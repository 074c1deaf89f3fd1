/*
 * Keeps the signed-in customer's record in a local SQLite database named CustomerDB and defines
 * address, invoice and order tables beside it. insertCustomer and updateCustomer copy every field
 * of an ApiResponse into a customer row, and getCustomerById reads one row back into a new
 * ApiResponse. Four narrower methods each change one column. Each method opens the database
 * through SQLiteOpenHelper, so onCreate builds all four tables the first time any method is
 * called.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.ApiResponse;

public class CustomerDbHelper extends SQLiteOpenHelper{

    public CustomerDbHelper(Context context){
        // Schema version 1 with no cursor factory; raising the number makes SQLiteOpenHelper call
        // onUpgrade, whose body is empty.
        super(context,"CustomerDB", null, 1);
    }
    public String customerTable = "CustomerLoginTable";
    /**
     * _ID is the local row key that the get and update methods match on, separate from the
     * server's cust_id; address_id points at an AddressesTable row.
     */
    public String createCustomerTableSql="CREATE TABLE "+customerTable+" (_ID integer primary key, cust_id integer,u_id integer,uname text,cust_name text,last_login_date_time text ,country_code text,phone text, is_logged_in integer, fcm_token text,countryId integer,countryName text,address text,email text, address_id integer, FOREIGN KEY(address_id) REFERENCES AddressesTable(_ID) )";
    public String orderTable="OrderTable";
    public String invoiceTable="InvoiceTable";
    /**
     * Each order row links to its invoice through invoice_id.
     */
    public String createOrderTableSql="create table "+orderTable+" (_ID integer primary key,menu_item_id integer,invoice_id integer, item_quantity real, order_datetime text, additional_features text, notes text, order_status integer, FOREIGN KEY(invoice_id) REFERENCES "+invoiceTable+"(invoice_id) )";
    public String createInvoiceTableSql="create table "+invoiceTable+" (invoice_id integer primary key, invoice_datetime text, cust_id integer, lang real, lat real, total_amount real, cafe_rest_id integer, payment_type text, order_address text, status_id integer, delive_take text, delive_fees real)";
    public String addressesTable = "AddressesTable";
    public String createAddressesTableSql="create table "+addressesTable+" (_ID integer primary key, lat real, lang real ,province text, city text,neighborhood text, street text, building text, flat text)";

    //يستقبل بيانات العميل المسجل في اول مره لتخزينهم في قاعدة البيانات
    public void insertCustomer(ApiResponse response){
        SQLiteDatabase db = this.getWritableDatabase();
        // Only SQLException is caught here; getWritableDatabase runs before the try, so a failure
        // to open the database reaches the caller.
        try {
            ContentValues values = new ContentValues();
            values.put("cust_id", response.customerId);
            values.put("last_login_date_time", response.lastLoginDateTime);
            values.put("country_code", response.countryCode);
            values.put("phone", response.phone);
            values.put("is_logged_in", response.loggedIn);
            values.put("fcm_token", response.fcmToken);
            values.put("u_id",response.userId);
            values.put("uname",response.userName);
            values.put("cust_name",response.customerName);
            values.put("countryId",response.countryId);
            values.put("countryName",response.countryName);
            values.put("address",response.address);
            values.put("email",response.email);
            values.put("address_id",response.addressId);
            // SQLite assigns _ID as the row id, so on an empty table the first insert gets _ID 1,
            // the row that updateCountryCode, updatePhone and updateCountryName edit; insert
            // returns -1 on failure and that result is not used.
            db.insert(customerTable, null, values);
            db.close();
        }
        catch (SQLException e){

        }



    }

    //يستقبل الرقم التسلسلي للعميل بيبانات العميل الجديدة ليقوم بعمل التحديث في قاعدة البيانات على حسب الرقم
    public void updateCustomer(int id, ApiResponse response){
        // Unlike insertCustomer, any Exception here is caught, including one from opening the
        // database, and nothing is reported to the caller.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("cust_id", response.customerId);
            values.put("u_id",response.userId);
            values.put("uname",response.userName);
            values.put("cust_name",response.customerName);
            values.put("last_login_date_time", response.lastLoginDateTime);
            values.put("country_code", response.countryCode);
            values.put("phone", response.phone);
            values.put("is_logged_in", response.loggedIn);
            values.put("fcm_token", response.fcmToken);
            values.put("countryId",response.countryId);
            values.put("countryName",response.countryName);
            values.put("address",response.address);
            values.put("email",response.email);
            values.put("address_id",response.addressId);
            // The id is matched against _ID, not cust_id; if no row matches, update changes
            // nothing.
            String whereClause = "_ID = "+id;
            db.update(customerTable, values, whereClause, null);
            db.close();
        }
        catch (Exception e){

        }


    }

    //يستقبل رقم خاص بالعميل ويقوم بعمل استعلام من قاعدة البيانات ووضع النتائج داخل كائن بيانات
    public ApiResponse getCustomerById(int id){
        ApiResponse response = new ApiResponse();



                // The reads below walk this column list by position, so reordering or adding
                // columns here means changing the index sequence too.
                String query = "select _ID,cust_id,u_id ,uname ,cust_name ,last_login_date_time,is_logged_in, fcm_token,countryId,countryName, address, email, address_id, country_code,phone from " + customerTable + " where _ID="+id;



                SQLiteDatabase db = this.getReadableDatabase();


                Cursor cursor = db.rawQuery(query, null);
                // With no matching row the cursor is empty and the ApiResponse is returned exactly
                // as its constructor left it.
                if (cursor.moveToFirst()) {




                    int i=0;
                    // Index 0 is _ID, which is read and discarded; the customer's id comes from
                    // cust_id at index 1.
                    cursor.getInt(i);
                    i++;
                    response.customerId = cursor.getInt(i);
                    i++;
                    response.userId=cursor.getInt(i);
                    i++;
                    response.userName=cursor.getString(i);
                    i++;
                    response.customerName=cursor.getString(i);
                    i++;
                    response.lastLoginDateTime = cursor.getString(i);
                    i++;
                    // loggedIn was stored through ContentValues as 1 or 0, so any nonzero value
                    // reads back as true.
                    boolean islogged = cursor.getInt(i) > 0;
                    response.loggedIn=islogged;
                    i++;
                    response.fcmToken=cursor.getString(i);
                    i++;
                    response.countryId=cursor.getInt(i);
                    i++;
                    response.countryName=cursor.getString(i);
                    i++;
                    response.address=cursor.getString(i);
                    i++;
                    response.email=cursor.getString(i);
                    i++;
                    response.addressId=cursor.getInt(i);
                    i++;
                    // Index 13 is country_code and index 14 is phone, the last two columns of the
                    // select list.
                    response.countryCode = cursor.getString(i);
                    i++;
                    response.phone = cursor.getString(i);

                }
                cursor.close();


        return response;
    }

    //يقوم بتحديث رقم الدولة
    public void updateCountryCode(String countryCode){
        SQLiteDatabase db = this.getWritableDatabase();
        // The value is passed as a bound argument, and only the row whose _ID is 1 is changed.
        db.execSQL("update "+customerTable +" set country_code = ? where _ID = 1", new Object[]{countryCode} );
    }

    //يقوم بتحديث رقم الهاتف
    public void updatePhone(String phone){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update "+customerTable +" set phone = ? where _ID = 1", new Object[]{phone} );
    }

    //اسم الدولة
    public void updateCountryName(String countryName){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update "+customerTable +" set countryName = ? where _ID = 1", new Object[]{countryName} );
    }

    //الرقم التسلسلي للدولة
    public void updateCountryId(int countryId, int customerId){
        SQLiteDatabase db = this.getWritableDatabase();
        // The second argument is compared with _ID, not with cust_id; both values are concatenated
        // into the SQL as ints.
        db.execSQL("update "+customerTable +" set countryId = "+countryId+" where _ID = "+customerId );
    }


    @Override
    public void onCreate(SQLiteDatabase db) {


        // All four tables are created in this order on the first open of a new database file.
        db.execSQL(createAddressesTableSql);
        db.execSQL(createCustomerTableSql);
        db.execSQL(createInvoiceTableSql);
        db.execSQL(createOrderTableSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public long getCustomerCount(){
        SQLiteDatabase db = this.getReadableDatabase();



        // queryNumEntries counts the rows of the table; a value above zero means a customer record
        // has already been stored.
        long count =  DatabaseUtils.queryNumEntries(db, customerTable);
        db.close();

        return count;
    }


}
