package adapters;

import android.content.Intent;
import android.view.View;

import com.velridex.redescafe.CafeMenuActivity;

/**
 * Opens the menu of the cafe at the bound position. It sends id as "keyCafeId", name as
 * "cafeName" and imageUrl as "crimgurl".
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
        intent.putExtra("keyCafeId", adapter.displayedCafes.get(position).id);
        intent.putExtra("cafeName", adapter.displayedCafes.get(position).name);
        intent.putExtra("crimgurl", adapter.displayedCafes.get(position).imageUrl);
        adapter.context.startActivity(intent);
    }
}
