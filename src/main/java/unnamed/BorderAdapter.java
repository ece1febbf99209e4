/*
 * Shows each drawable id in frameIds as a thumbnail item. The item at selectedPosition gets
 * highlightColor as its background and all others are transparent. A tap makes the tapped position
 * the selection, rebinds every item, then reports the position. setFrameIds and
 * setSelectedPosition do not notify the list, so the shown items change only when the caller
 * refreshes it.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import nextgen.royalty.facelockscreen.R;

/**
 * A horizontal list of drawable thumbnails. The tapped one is shown in the highlight colour and
 * its position goes to the listener.
 */
public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.Holder> {
    public interface OnBorderSelectListener {
        void onBorderSelected(int position);
    }

    public int[] frameIds;
    public OnBorderSelectListener listener;
    /**
     * A value outside 0 to count-1, such as -1, highlights no item.
     */
    public int selectedPosition;
    public int highlightColor;

    // The two flags are accepted but not kept.
    public BorderAdapter(int[] frameIds, OnBorderSelectListener listener, int selectedPosition,
                         int highlightColor, boolean flag1, boolean flag2) {
        this.frameIds = frameIds;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.highlightColor = highlightColor;
    }

    public void setFrameIds(int[] frameIds) {
        this.frameIds = frameIds;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_adapter_border, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(frameIds[position]);
        holder.itemView.setBackgroundColor(position == selectedPosition ? highlightColor : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgBorder);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 when the holder has no current position, for example
            // during a layout change; then nothing is highlighted and -1 goes to the listener.
            selectedPosition = getAdapterPosition();
            // Rebinds all items, so the previously highlighted one is repainted transparent.
            notifyDataSetChanged();
            // Called after the highlight is updated; listener must be non-null.
            listener.onBorderSelected(selectedPosition);
        }
    }
}
