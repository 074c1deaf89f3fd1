/*
 * Opens CafeMenuActivity for the cafe at a fixed position in the adapter's displayedCafes. It
 * passes the cafe's id, name and image name as extras under the same keys CafeClickListener uses,
 * and CafeAdapter attaches it to the whole row.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.velridex.redescafe.CafeMenuActivity;

public class CafeImageClickListener implements View.OnClickListener {

    public final CafeAdapter adapter;
    public final int position;

    public CafeImageClickListener(CafeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, CafeMenuActivity.class);
        intent.putExtra("keyCafeId", adapter.displayedCafes.get(position).id);
        intent.putExtra("cafeName", adapter.displayedCafes.get(position).name);
        intent.putExtra("crimgurl", adapter.displayedCafes.get(position).imageUrl);
        adapter.context.startActivity(intent);
    }
}
