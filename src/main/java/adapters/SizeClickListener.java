/*
 * Handles a click on one size radio button. It keeps a single size checked by unchecking the
 * button and model entry recorded in SizeAdapter's static fields, then reports the new choice to
 * the adapter's listener.
 */
package adapters;

import android.view.View;
import android.widget.RadioButton;

import item.Sizes;

public class SizeClickListener implements View.OnClickListener{
    public final Sizes size;
    public final int position;
    public final SizeAdapter adapter;

    public SizeClickListener(SizeAdapter adapter, Sizes size, int pos) {
        this.adapter = adapter;
        this.size = size;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        RadioButton button = (RadioButton) v;
        if (button.isChecked()) {
            if (SizeAdapter.selectedButton != null) {
                SizeAdapter.selectedButton.setChecked(false);
                adapter.sizes.get(SizeAdapter.selectedPosition).setSelected(false);
            }
            SizeAdapter.selectedButton = button;
            SizeAdapter.selectedPosition = tag;
            if (adapter.listener != null)
                adapter.listener.onSizeSelected(size.getSizeName(), size.getSizeId(), size.getPrice(), position);
        }
        else
            SizeAdapter.selectedButton = null;
        // Writes the final check state back to the model, so the row shows it again when rebound.
        // Picking row 2 while row 0 is selected leaves sizes 0 false and 2 true.
        adapter.sizes.get(tag).setSelected(button.isChecked());
    }
}
