/*
 * MultiType item binder that shows a WifiDetectBean as one title row followed by one detail row
 * per item string. Rows are inflated and added to the holder's LinearLayout on each bind. The
 * title row shows a spinning icon until the bean reports it has ended. When the item type is not
 * 1, each detail row also gets a right-hand status label coloured by itemStatus.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.bean.WifiDetectBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.quliang.jsb.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class WifiDetectAdapter extends ItemViewBinder<WifiDetectBean, WifiDetectAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_wifi_detect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, WifiDetectBean bean) {
        // A recycled holder still contains the previous bean's rows, so they are cleared before
        // rebuilding.
        holder.itemLayout.removeAllViews();

        // The view is inflated with a null parent, so its size is set explicitly: full width by
        // 34dp tall.
        FrameLayout titleLayout = (FrameLayout) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_wifi_detect_title,null);
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AppInfoUtils.dp2px(holder.itemView.getContext(),34));
        titleLayout.setLayoutParams(titleLp);
        TextView titleTv = titleLayout.findViewById(R.id.titleTv);
        titleTv.setText(bean.getTitle());
        ImageView animationIv = titleLayout.findViewById(R.id.animationIv);
        // A finished bean stops and hides the icon. Otherwise, the holder's rotation is attached
        // to it.
        if (bean.isEnd()){
            animationIv.clearAnimation();
            animationIv.setVisibility(View.GONE);
        }else {
            animationIv.setVisibility(View.VISIBLE);
            animationIv.setAnimation(holder.rotateAnimation);
        }
        holder.itemLayout.addView(titleLayout);


        // A null or empty list leaves only the title row.
        List<String> items = bean.getItems();
        if (items != null && !items.isEmpty()){
            for (String item : items) {
                FrameLayout detailLayout = (FrameLayout) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_wifi_detect_detail,null);
                // Each detail row is full width by 44dp tall.
                FrameLayout.LayoutParams detailLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AppInfoUtils.dp2px(holder.itemView.getContext(),44));
                detailLayout.setLayoutParams(detailLp);

                TextView leftTextTv = detailLayout.findViewById(R.id.leftTextTv);
                TextView rightTextTv = detailLayout.findViewById(R.id.rightTextTv);

                // When itemType is not 1, every row shows the same bean-level itemText. It is
                // green with the safe icon when itemStatus is 0, and red with the unsafe icon
                // otherwise. For example, itemType 2, status 0 and three items give three green
                // rows. With itemType 1, the right text keeps its inflated state.
                if (bean.getItemType() != 1){
                    rightTextTv.setBackgroundResource(0);//取消背景
                    rightTextTv.setText(bean.getItemText());
                    if (0 == bean.getItemStatus()){
                        rightTextTv.setTextColor(Color.parseColor("#3FC460"));
                        rightTextTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.wifi_safe_icon_safe,0);
                    }else {
                        rightTextTv.setTextColor(Color.parseColor("#FF584A"));
                        rightTextTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.wifi_safe_icon_unsafe,0);
                    }
                }

                leftTextTv.setText(item);
                holder.itemLayout.addView(detailLayout);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private RotateAnimation rotateAnimation;

        ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemViewLay);
            // The field is always null at this point, so each holder builds its own animation.
            if (rotateAnimation == null){
                // A full turn around the view's centre takes 800 ms, at linear speed, repeating
                // forever after a 10 ms start offset.
                rotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(800);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
            }
        }
    }
}
