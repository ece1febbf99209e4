/*
 * Supplies sticker drawable ids to an AbsListView such as a grid, showing each as an image in a
 * square cell one sixth of ScreenSize.width wide. setItems replaces the whole list and redraws it.
 * Recycled cells keep their size and get only a new image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import nextgen.royalty.facelockscreen.R;

/**
 * The cells of one sticker page: square sticker images a sixth of the screen wide.
 */
public class StickerGridAdapter extends BaseAdapter {
    public Context context;
    /**
     * Starts empty, so the grid shows nothing before setItems.
     */
    public List<Integer> items = new ArrayList<>();

    public StickerGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its sticker when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.effect_adapter_sticker, null);
            // Needs ScreenSize.init to have run first. For example, a 1080-pixel-wide screen gives
            // 180-pixel cells, and an uninitialised width of 0 gives 0.
            int side = ScreenSize.width / 6;
            convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        ((ImageView) convertView.findViewById(R.id.imgSticker)).setImageResource(items.get(position));
        return convertView;
    }
}
