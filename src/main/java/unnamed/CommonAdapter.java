/*
 * Binds a list to a ListView or GridView using one item layout. A ViewHolder is created only when
 * a view is freshly inflated, and it is reused from the tag of recycled views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * GridView/ListView adapter for one item layout: each item is bound by the subclass's convert;
 * the item's ViewHolder rides on the recycled view's tag. It shows the caller's list itself, so
 * notifyDataSetChanged shows changes made to that list.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private final int layoutId;
    private final List<T> data;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing on size.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Views handed back for reuse were inflated by this method, which set the holder as
            // their tag.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }
}
