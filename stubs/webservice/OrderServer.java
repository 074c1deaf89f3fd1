// Stand-in for the cafe ordering web service (its .asmx methods), which cannot be had here.
// A small working replacement: form POSTs to <base>/<method> are answered from an in-memory store
// seeded from seed.json (countries' cafes, menus and sizes); accounts, reports, invoices and
// orders are created, checked and changed by the requests. An image path answers with the image
// uploaded under that name, or 404.
// It listens on 127.0.0.1, ports 80 and 443; a hosts file points the app's host names there.
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OrderServer {
    /**
     * Where the listening server finds the store that answers: test sandboxes load this class
     * more than once, so the one server of the JVM asks the store of the last start().
     */
    private static final String STORE_KEY = "webservice.store";
    private static final String IMAGES_KEY = "webservice.images";
    private static OrderServer running;

    public final Store store = new Store();

    /**
     * Starts the server once per JVM; every call empties and seeds its store again and makes it
     * the one that answers.
     */
    public static synchronized OrderServer start() throws Exception {
        if (running == null) running = new OrderServer();
        running.store.reset();
        Properties properties = System.getProperties();
        synchronized (properties) {
            boolean listening = properties.containsKey(STORE_KEY);
            BiFunction<String, Map<String, String>, String> answer = running.store::answer;
            properties.put(STORE_KEY, answer);
            properties.put(IMAGES_KEY, running.store.images);
            if (!listening) listen();
        }
        return running;
    }

    private static void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", OrderServer::handle);
            server.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("webservice.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("webservice.keystore", "target/server.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.contains(".asmx/")) {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String method = path.substring(path.lastIndexOf('/') + 1);
            BiFunction<String, Map<String, String>, String> store =
                    (BiFunction<String, Map<String, String>, String>) System.getProperties().get(STORE_KEY);
            body = store.apply(method, form).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            Map<String, byte[]> images = (Map<String, byte[]>) System.getProperties().get(IMAGES_KEY);
            body = images.get(path.substring(path.lastIndexOf('/') + 1));
            type = "image/jpeg";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * The service's data and methods. Each method returns the object whose JSON is the reply.
     */
    public static final class Store {
        public final List<JsonObject> countries = new ArrayList<>();
        public final List<JsonObject> cafes = new ArrayList<>();
        public final List<JsonObject> menuItems = new ArrayList<>();
        public final List<JsonObject> sizes = new ArrayList<>();
        public final List<Map<String, String>> accounts = new ArrayList<>();
        public final List<Map<String, String>> reports = new ArrayList<>();
        public final Map<Integer, Map<String, Object>> invoices = new LinkedHashMap<>();
        public final Map<Integer, List<JsonObject>> orderLines = new HashMap<>();
        /** Uploaded images (JPEG bytes) by the name the service answers with. */
        public final Map<String, byte[]> images = new HashMap<>();

        public void reset() {
            countries.clear(); cafes.clear(); menuItems.clear(); sizes.clear();
            accounts.clear(); reports.clear(); invoices.clear(); orderLines.clear(); images.clear();
            JsonObject seed;
            try (InputStream in = OrderServer.class.getResourceAsStream("seed.json")) {
                seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (JsonElement e : seed.getAsJsonArray("countries")) countries.add(e.getAsJsonObject());
            for (JsonElement e : seed.getAsJsonArray("cafes")) cafes.add(e.getAsJsonObject());
            for (JsonElement e : seed.getAsJsonArray("menuItems")) menuItems.add(e.getAsJsonObject());
            for (JsonElement e : seed.getAsJsonArray("sizes")) sizes.add(e.getAsJsonObject());
        }

        private static Map<String, Object> reply(String key, Object value) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put(key, value);
            return reply;
        }

        private static int number(String text) {
            try {
                return Integer.parseInt(text.trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }

        private Map<String, String> account(String userId) {
            for (Map<String, String> a : accounts) if (a.get("userid").equals(userId)) return a;
            return null;
        }

        private Map<String, String> accountByCustomer(String customerId) {
            for (Map<String, String> a : accounts) if (a.get("custid").equals(customerId)) return a;
            return null;
        }

        private Map<String, String> accountByEmail(String email) {
            for (Map<String, String> a : accounts) if (a.get("email").equalsIgnoreCase(email.trim())) return a;
            return null;
        }

        private JsonObject byId(List<JsonObject> list, String key, int id) {
            for (JsonObject o : list) if (o.get(key).getAsInt() == id) return o;
            return null;
        }

        private String countryField(String countryId, String field) {
            JsonObject country = byId(countries, "Country_Id", number(countryId));
            return country == null ? "" : country.get(field).getAsString();
        }

        /**
         * The reply's JSON text.
         */
        public synchronized String answer(String method, Map<String, String> form) {
            return new Gson().toJson(call(method, form));
        }

        public Object call(String method, Map<String, String> f) {
            switch (method) {
                case "signUpCust": return signUp(f);
                case "isEmailAvailableCust": return reply("resultCust", accountByEmail(f.getOrDefault("email", "")) == null ? 1 : 0);
                case "isEmailExistCust": return reply("resultCust", accountByEmail(f.getOrDefault("email", "")) == null ? 0 : 1);
                case "signInCust": return signIn(f);
                case "addNewReport": return addReport(f);
                case "getCustUserData": return customerData(f);
                case "updateCust": return updateCustomer(f);
                case "isPwC": return checkPassword(f);
                case "updatePw": return change(f.get("userid"), "password", f.get("npw"));
                case "updateAddress": return change(f.get("userid"), "address", f.get("address"));
                case "uploadCustImage": return uploadImage(f);
                case "getAllCafesRestData": return cafesOf(f);
                case "getAllCafeMenuItems": return menuOf(f);
                case "getItemSizesForCust": return sizesOf(f);
                case "isCafeOpened": return cafeOpened(f);
                case "addInvoice": return addInvoice(f);
                case "addOrders": return addOrders(f);
                case "getInvoiceForCust": return invoicesOf(f);
                case "getOrdersbyInvoiceIdForCust": return linesOf(f);
                case "updateStatusForCust": return updateStatus(f);
                default: return reply("result", 0);
            }
        }

        private Object signUp(Map<String, String> f) {
            String email = f.getOrDefault("email", "").trim().toLowerCase();
            String username = f.getOrDefault("username", "").trim().toLowerCase();
            if (email.isEmpty() || username.isEmpty() || f.getOrDefault("password", "").isEmpty()
                    || accountByEmail(email) != null) {
                return reply("resultCust", 0);
            }
            for (Map<String, String> a : accounts) if (a.get("username").equals(username)) return reply("resultCust", 0);
            Map<String, String> a = new HashMap<>();
            int n = accounts.size() + 1;
            a.put("userid", String.valueOf(100 + n));
            a.put("custid", String.valueOf(500 + n));
            a.put("username", username);
            a.put("email", email);
            a.put("password", f.getOrDefault("password", ""));
            a.put("phone", f.getOrDefault("userphone", ""));
            a.put("countryid", f.getOrDefault("countryid", "0"));
            a.put("name", f.getOrDefault("custname", ""));
            a.put("address", f.getOrDefault("custaddress", ""));
            a.put("fcm", f.getOrDefault("fcmtoken", ""));
            a.put("image", keepImage(a, f.getOrDefault("imgstr", "")));
            accounts.add(a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customer_Id", number(a.get("custid")));
            data.put("user_Id", number(a.get("userid")));
            data.put("imgUrl", a.get("image"));
            return reply("SignUpData", List.of(data));
        }

        private Object signIn(Map<String, String> f) {
            String login = f.getOrDefault("username", "").trim().toLowerCase();
            for (Map<String, String> a : accounts) {
                if ((a.get("username").equals(login) || a.get("email").equals(login))
                        && a.get("password").equals(f.get("password"))) {
                    a.put("fcm", f.getOrDefault("fcm", ""));
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("User_Id", number(a.get("userid")));
                    data.put("Username", a.get("username"));
                    data.put("Customer_Id", number(a.get("custid")));
                    data.put("Customer_Name", a.get("name"));
                    data.put("Address", a.get("address"));
                    data.put("Country_Id", number(a.get("countryid")));
                    data.put("Country_Name", countryField(a.get("countryid"), "Country_Name"));
                    data.put("imageUrl", a.get("image"));
                    data.put("User_Phone", a.get("phone"));
                    data.put("Country_Code", countryField(a.get("countryid"), "Country_Code"));
                    return reply("CustInfoSignIn", List.of(data));
                }
            }
            return reply("resultlogincust", 0);
        }

        private Object addReport(Map<String, String> f) {
            if (f.getOrDefault("reportMsg", "").trim().isEmpty()) return reply("resultReport", 0);
            reports.add(new HashMap<>(f));
            return reply("resultReport", reports.size());
        }

        private Object customerData(Map<String, String> f) {
            Map<String, String> a = account(f.getOrDefault("userid", ""));
            if (a == null) return reply("resultcust", 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Email", a.get("email"));
            data.put("Username", a.get("username"));
            data.put("Customer_Name", a.get("name"));
            data.put("User_Phone", a.get("phone"));
            data.put("Country_Name", countryField(a.get("countryid"), "Country_Name"));
            return reply("CustomerUserData", List.of(data));
        }

        private Object updateCustomer(Map<String, String> f) {
            Map<String, String> a = account(f.getOrDefault("userid", ""));
            Map<String, String> owner = accountByEmail(f.getOrDefault("email", ""));
            if (a == null || !a.get("custid").equals(f.get("custid")) || (owner != null && owner != a)) {
                return reply("resultCust", 0);
            }
            a.put("username", f.getOrDefault("username", a.get("username")));
            a.put("email", f.getOrDefault("email", a.get("email")).trim().toLowerCase());
            a.put("phone", f.getOrDefault("userphone", a.get("phone")));
            a.put("countryid", f.getOrDefault("countryid", a.get("countryid")));
            a.put("name", f.getOrDefault("custname", a.get("name")));
            return reply("resultCust", 1);
        }

        private Object checkPassword(Map<String, String> f) {
            Map<String, String> a = account(f.getOrDefault("userid", ""));
            return reply("result", a != null && a.get("password").equals(f.get("opw")) ? 1 : 0);
        }

        private Object change(String userId, String field, String value) {
            Map<String, String> a = account(userId == null ? "" : userId);
            if (a == null || value == null || value.isEmpty()) return reply("result", 0);
            a.put(field, value);
            return reply("result", 1);
        }

        private Object uploadImage(Map<String, String> f) {
            Map<String, String> a = account(f.getOrDefault("userid", ""));
            if (a == null || f.getOrDefault("imgstring", "").isEmpty()) return reply("result", "0");
            a.put("image", keepImage(a, f.get("imgstring")));
            return reply("result", a.get("image"));
        }

        /** Keeps the Base64 image under the account's image name and returns that name ("" for none). */
        private String keepImage(Map<String, String> a, String base64) {
            if (base64.isEmpty()) return "";
            String name = a.get("userid") + ".jpg";
            images.put(name, java.util.Base64.getMimeDecoder().decode(base64));
            return name;
        }

        private Object cafesOf(Map<String, String> f) {
            JsonArray list = new JsonArray();
            for (JsonObject c : cafes) {
                if (c.get("Country_Id").getAsInt() != number(f.getOrDefault("countryid", ""))) continue;
                JsonObject row = c.deepCopy();
                row.remove("Country_Id");
                row.remove("Phone");
                list.add(row);
            }
            return list.size() == 0 ? reply("resultgetAllCafesData", 0) : reply("CafesForCusts", list);
        }

        private Object menuOf(Map<String, String> f) {
            JsonArray list = new JsonArray();
            for (JsonObject m : menuItems) if (m.get("Cafe_Id").getAsInt() == number(f.getOrDefault("cafeid", ""))) list.add(m);
            return list.size() == 0 ? reply("resultmenu", 0) : reply("CafeMenuItems", list);
        }

        private Object sizesOf(Map<String, String> f) {
            JsonArray list = new JsonArray();
            for (JsonObject s : sizes) if (s.get("Item_Id").getAsInt() == number(f.getOrDefault("itemid", ""))) list.add(s);
            return reply("ItemSizesForCust", list);
        }

        private Object cafeOpened(Map<String, String> f) {
            JsonObject cafe = byId(cafes, "Cafe_Id", number(f.getOrDefault("cafeid", "")));
            return reply("resultOpened", cafe != null && cafe.get("_Status").getAsBoolean() ? "1" : "0");
        }

        private Object addInvoice(Map<String, String> f) {
            JsonObject cafe = byId(cafes, "Cafe_Id", number(f.getOrDefault("cafeid", "")));
            Map<String, String> a = accountByCustomer(f.getOrDefault("customerId", ""));
            if (cafe == null || a == null || !cafe.get("_Status").getAsBoolean()) return reply("resultinvoice", "0");
            int id = 1000 + invoices.size() + 1;
            Map<String, Object> invoice = new LinkedHashMap<>();
            invoice.put("Bill_Id", id);
            invoice.put("Bill_Date", f.getOrDefault("dt", "").replace('/', '-').replace(' ', 'T'));
            invoice.put("Cafe_Id", cafe.get("Cafe_Id").getAsInt());
            invoice.put("Total_Amount", 0.0);
            invoice.put("Order_Address", f.getOrDefault("address", ""));
            invoice.put("Status_Id", 1);
            invoice.put("Cafe_Name", cafe.get("Cafe_Name").getAsString());
            invoice.put("imageUrl", cafe.get("imageUrl").getAsString());
            invoice.put("User_Phone", cafe.get("Phone").getAsString());
            invoice.put("DeliverOrTake", Boolean.parseBoolean(f.getOrDefault("delvtake", "false")));
            invoice.put("custid", a.get("custid"));
            invoice.put("lat", f.getOrDefault("lat", "0"));
            invoice.put("lang", f.getOrDefault("lang", "0"));
            invoice.put("arrived", false);
            invoices.put(id, invoice);
            return reply("resultinvoice", String.valueOf(id));
        }

        private Object addOrders(Map<String, String> f) {
            Map<String, Object> invoice = invoices.get(number(f.getOrDefault("invoiceid", "")));
            if (invoice == null || !invoice.get("custid").equals(f.get("customerid"))
                    || number(f.getOrDefault("cafeid", "")) != (int) invoice.get("Cafe_Id")) {
                return reply("resultorder", "0");
            }
            JsonArray items;
            try {
                items = JsonParser.parseString(f.getOrDefault("orderset", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return reply("resultorder", "0");
            }
            if (items.size() == 0) return reply("resultorder", "0");
            List<JsonObject> lines = new ArrayList<>();
            double total = 0;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject menuItem = byId(menuItems, "Cafe_MenuItem_Id", item.get("menuItemId").getAsInt());
                JsonObject size = byId(sizes, "Size_Id", item.get("sizeId").getAsInt());
                JsonObject line = new JsonObject();
                line.addProperty("Item_Quantity", item.get("quantity").getAsDouble());
                line.addProperty("Price_Per_Unit", menuItem == null ? item.get("price").getAsDouble() : menuItem.get("Price_Per_Unit").getAsDouble());
                line.addProperty("item_total", item.get("itemTotal").getAsDouble());
                line.addProperty("additonal_features", item.has("additionalFeat") ? item.get("additionalFeat").getAsString() : "");
                line.addProperty("notes", item.has("notes") ? item.get("notes").getAsString() : "");
                line.addProperty("Cafe_MenuItem", item.get("itemCart").getAsString());
                line.addProperty("Size_Name", size == null ? "" : size.get("Size_Name").getAsString());
                line.addProperty("Size_Id", item.get("sizeId").getAsInt());
                line.addProperty("Size_Price", size == null ? 0 : size.get("Price").getAsDouble());
                lines.add(line);
                total += item.get("itemTotal").getAsDouble();
            }
            for (JsonObject line : lines) line.addProperty("total", total);
            invoice.put("Total_Amount", total);
            orderLines.put((Integer) invoice.get("Bill_Id"), lines);
            return reply("resultorder", "1");
        }

        private Object invoicesOf(Map<String, String> f) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> invoice : invoices.values()) {
                if (!invoice.get("custid").equals(f.get("custid"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(invoice);
                row.remove("custid"); row.remove("lat"); row.remove("lang"); row.remove("arrived");
                list.add(row);
            }
            return list.isEmpty() ? reply("resultinvoiceforcust", 0) : reply("InvoiceForCust", list);
        }

        private Object linesOf(Map<String, String> f) {
            Map<String, Object> invoice = invoices.get(number(f.getOrDefault("invoiceid", "")));
            if (invoice == null || !invoice.get("custid").equals(f.get("custid"))
                    || !orderLines.containsKey(invoice.get("Bill_Id"))) {
                return reply("resultordersforcust", 0);
            }
            return reply("AllOrdersbyInvoiceId", orderLines.get(invoice.get("Bill_Id")));
        }

        /**
         * 8 cancels an order not yet on its way (status below 6); 20 records that the customer
         * arrived to take an order that is not cancelled.
         */
        private Object updateStatus(Map<String, String> f) {
            Map<String, Object> invoice = invoices.get(number(f.getOrDefault("invoiceId", "")));
            if (invoice == null || !invoice.get("custid").equals(f.get("custid"))) return reply("resultupdatestatus", "0");
            int status = (int) invoice.get("Status_Id");
            switch (number(f.getOrDefault("statusid", ""))) {
                case 8:
                    if (status >= 6) return reply("resultupdatestatus", "0");
                    invoice.put("Status_Id", 8);
                    return reply("resultupdatestatus", "1");
                case 20:
                    if (status == 8) return reply("resultupdatestatus", "0");
                    invoice.put("arrived", true);
                    return reply("resultupdatestatus", "1");
                default:
                    return reply("resultupdatestatus", "0");
            }
        }
    }
}
