/*
 * Renders Order objects as rows of the my-orders list through an ArrayAdapter. getView reuses a
 * recycled row when one is given, keeping its child views in an OrderViewHolder stored as the view
 * tag. It then fills in the cafe name, a relative age worked out from the order's date string, the
 * invoice id, a status label and progress bar from the numeric status, and the cafe image loaded
 * with Glide. The relative-age labels read resources through the static AppUtils.context, which
 * getView sets to this adapter's context first.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velridex.redescafe.R;

import app.model.Order;
import com.bumptech.glide.Glide;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrderListAdapter extends ArrayAdapter<Order> implements View.OnClickListener {

    public Context context;

    /**
     * Caches a row's child views so a recycled row skips findViewById. Each row holds one instance
     * in its tag.
     */
    public static class OrderViewHolder {
        public TextView restNameView, dateView, invoiceView, statusView;
        public ImageView imageView;
        public ProgressBar progressView;
    }

    /**
     * The superclass keeps the data list, and getItem reads from it by position.
     */
    public OrderListAdapter(Context context, ArrayList<Order> data) {
        super(context, R.layout.my_orders_item, data);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Order orderItem = getItem((Integer) v.getTag());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Order order = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        OrderViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder attached. Otherwise the holder is read back from the tag set here earlier.
        if (convertView == null) { // INITIALIZE VIEW

            viewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_orders_item, parent, false);
            viewHolder.restNameView = (TextView) convertView.findViewById(R.id.tvItemRestName);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tvItemDT);
            viewHolder.invoiceView = (TextView) convertView.findViewById(R.id.tvItemInvId); // INVOICE ID
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tvItemStat); // STATUS
            TextView totalView = (TextView) convertView.findViewById(R.id.tvItemTotal); // COST
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ivItemMyOrdRestCafe); // IMAGE
            viewHolder.progressView = (ProgressBar) convertView.findViewById(R.id.pbstat); // PROGRESS BAR STATUS

            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
            result = convertView;
        }
        viewHolder.restNameView.setText(order.cafeName);
        // The time labels below read resources through the shared static AppUtils.context, so
        // it has to be set before they run.
        AppUtils.context = context;
        TextView dateView = viewHolder.dateView;
        String orderDateTime = order.dateTime; // YYYY-MM-DDThh:mm:ss
        // Stays 0 when parsing fails. The range check below treats 0 as no time.
        long orderTimeStamp = 0;
        // The pattern needs a literal T between the date and time parts. Locale.ENGLISH keeps
        // parsing the same whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            orderTimeStamp = format.parse(orderDateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (orderTimeStamp < 1000_000_000_000L)
            orderTimeStamp *= 1000; // TIME STAMP IS IN SECONDS NOT MILLISECONDS
        String orderDateTimeStamp = null;
        // Starts as the current time in milliseconds and becomes the order's age once the order
        // time is subtracted.
        long timeDiff = System.currentTimeMillis();
        if (orderTimeStamp <= timeDiff && orderTimeStamp > 0) { // ONLY FOR A VALID TIME NOT IN THE FUTURE
            timeDiff -= orderTimeStamp;
            // The limits are checked in rising order, so the first one the age falls under picks
            // the label, and integer division drops any remainder. For example, 2,700,000 ms (45
            // minutes) is under 50 minutes and shows 45 with the minutes-ago text. 12,600,000 ms
            // (3.5 hours) shows 3 hours. 10 days falls between one and two weeks and shows the
            // a-week-ago text. 20 days divided by a week shows 2.
            if (timeDiff < 60 * 1_000L)
                orderDateTimeStamp = AppUtils.context.getResources().getString(R.string.just_now);
            else if (timeDiff < 120 * 1_000L)
                orderDateTimeStamp = AppUtils.context.getResources().getString(R.string.minute_ago);
            else if (timeDiff < 50 * 60 * 1_000L)
                orderDateTimeStamp = (timeDiff / (60 * 1_000L)) + " " +
                        AppUtils.context.getResources().getString(R.string.minutes_ago);
            else if (timeDiff < 90 * 60 * 1_000L)
                orderDateTimeStamp = AppUtils.context.getResources().getString(R.string.an_hour_ago);
            else if (timeDiff < 24 * 60 * 60 * 1_000L)
                orderDateTimeStamp = (timeDiff / (60 * 60 * 1_000L)) + " " +
                        AppUtils.context.getResources().getString(R.string.hours_ago);
            else if (timeDiff < 2 * 24 * 60 * 60 * 1_000L)
                orderDateTimeStamp = AppUtils.context.getResources().getString(R.string.yesterday);
            else if (timeDiff < 7 * 24 * 60 * 60 * 1_000L)
                orderDateTimeStamp = (timeDiff / (24 * 60 * 60 * 1_000L)) + " " +
                        AppUtils.context.getResources().getString(R.string.days_ago);
            else if (timeDiff < 2 * 7 * 24 * 60 * 60 * 1_000L)
                orderDateTimeStamp = AppUtils.context.getResources().getString(R.string.a_week_ago);
            else
                orderDateTimeStamp = (timeDiff / (7 * 24 * 60 * 60 * 1_000L)) + " " +
                        AppUtils.context.getResources().getString(R.string.weeks_ago);
        }
        // For a failed parse, a zero time or a future time the label is still null, so the date
        // view is cleared.
        dateView.setText(orderDateTimeStamp);

        // Joins the invoice label and the order id with one space.
        viewHolder.invoiceView.setText(String.format("%s %s",
                context.getResources().getString(R.string.invoice_id),
                order.id));

        // A status outside 1 to 8 leaves the status text unchanged. The progress bar is hidden
        // only for 7 and 8, and shown again for a recycled row.
        viewHolder.progressView.setVisibility(View.VISIBLE);
        switch (order.status) {
            case 1:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_Sent));
                break;
            case 2:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_received));
                break;
            case 3:
                // Only this status appends the cafe name after its label.
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_received_by_)
                        + " " + order.cafeName);
                break;
            case 4:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_preparing));
                break;
            case 5:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_ready));
                break;
            case 6:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_ontheway));
                break;
            case 7:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_delivered));
                viewHolder.progressView.setVisibility(View.INVISIBLE);
                break;
            case 8:
                viewHolder.statusView.setText(context.getResources().getString(R.string.status_canceled));
                viewHolder.progressView.setVisibility(View.INVISIBLE);
                break;
        }
        // With an empty path no image request is made, and the view shows the placeholder.
        if (!order.imageUrl.equals("")) {
            // Clears any background and bitmap left on a recycled row before Glide sets its
            // placeholder and then the loaded image.
            viewHolder.imageView.setBackgroundResource(0);
            viewHolder.imageView.setImageBitmap(null);
            // The image path is appended to a fixed base address. The same drawable shows while
            // loading and when the load fails.
            Glide.with(context)
                    .load("http://www.order-images.example/AccImages/" + order.imageUrl)
                    .placeholder(R.drawable.healthy_food_512) // loading drawable
                    .error(R.drawable.healthy_food_512) // not found or null
                    .into(viewHolder.imageView);
        } else {
            // Cancels any load still pending for this recycled view, so an earlier order's image
            // cannot arrive later and replace the default drawable.
            Glide.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.healthy_food_512);
        }
        // result refers to the same view as convertView in both branches.
        return result;
    }
}
