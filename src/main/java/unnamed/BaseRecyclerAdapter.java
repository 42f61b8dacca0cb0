/*
 * Shows a list in a RecyclerView, every row inflated from the same layout and filled by the
 * subclass's convert. The adapter keeps its own copy of the rows, so changes to a caller's list
 * appear only after setData or updateData.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one row layout: each item is bound by the subclass's convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    private final int layoutId;
    /**
     * Never null; a null list given to the constructor or to setData leaves it empty.
     */
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) this.data.addAll(data);
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** Replaces the rows. */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Same as setData: the rows are replaced, not appended to.
     */
    public void updateData(List<T> data) {
        setData(data);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
