package adapters;

import android.content.Intent;
import android.view.View;

import com.velridex.redescafe.CafeMenuActivity;

/**
 * Opens the menu of the cafe at the bound position. It sends userId as "keyCafeId", userName as
 * "cafeName" and customerName as "crimgurl".
 */
public class CafeClickListener implements View.OnClickListener {

    public final CafeAdapter adapter;
    public final int position;

    public CafeClickListener(CafeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CafeMenuActivity.class);
        intent.putExtra("keyCafeId", adapter.displayedCafes.get(position).userId);
        intent.putExtra("cafeName", adapter.displayedCafes.get(position).userName);
        intent.putExtra("crimgurl", adapter.displayedCafes.get(position).customerName);
        adapter.context.startActivity(intent);
    }
}
