/*
 * Binds a list of image tasks into RecyclerView rows, loading each cover with Glide and keeping
 * the row's target URL and guide flag on its holder. Tapping a row either launches one of four
 * in-app activities, picked by the task name parsed from the URL, or opens the URL in
 * X5WebViewActivity. The first bound item flagged for the guide gets a highlight overlay, and
 * dismissing that overlay clicks the row in code, so it takes the same route as a tap. The static
 * HomeActivity.guideShowing flag is shared with other code and blocks a second overlay while one
 * is on screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.binioter.guideview.Guide;
import com.bumptech.glide.Glide;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.GuessIdiomActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.view.RoundedImageView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class HomeImageTaskAdapter extends RecyclerView.Adapter<HomeImageTaskAdapter.ImageViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<HomeImageTask.DataBean.ListBean> dataList = Collections.emptyList();
    /**
     * Counts guides started by this adapter. It goes from 0 to 1 at the first qualifying bind and
     * is never reset, even by setData, so each adapter instance starts at most one guide.
     */
    private int guideNum = 0;

    @NonNull
    @Override
    public HomeImageTaskAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the item root's layout params apply.
        View itemView = inflater.inflate(R.layout.home_image_task_item_view, parent, false);
        return new ImageViewHolder(itemView);
    }

    private void showGuide(@NonNull final ImageViewHolder holder) {
        // Skips when another guide has reported onShown and has not yet been dismissed.
        if (HomeActivity.guideShowing) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(holder.itemView);
        builder.setAlpha(220);
        builder.setHighTargetCorner(30);
        builder.setHighTargetPadding(10);
        builder.setOverlayTarget(false);
        builder.setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                HomeActivity.guideShowing = false;
                // Clicks the highlighted row once the guide closes, so the holder's click listener
                // routes to this row's url just as a user tap would.
                holder.itemView.performClick();
            }

            @Override
            public void onShown() {
                HomeActivity.guideShowing = true;
            }
        });
        builder.addComponent(new GuideViewConfig());
        final Guide guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(true);
        // The guide is scheduled with a 300 delay, and the KEY_WIFI_GUIDE_3 flag is written to
        // Hawk storage only when this runnable runs.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // The holder's context is cast to Activity, so the list must be inflated from an
                // Activity context and not the application context.
                guideView.show((Activity) holder.itemView.getContext());
                Hawk.put("KEY_WIFI_GUIDE_3", true);
            }
        }, 300);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
        HomeImageTask.DataBean.ListBean listBean = dataList.get(position);
        // Rows with no bean, an empty image src or no cover view return before url and showGuide
        // are assigned, so a recycled holder keeps the values left by its previous binding.
        if (listBean == null ||
                TextUtils.isEmpty(listBean.getSrc()) ||
                holder.coverImage == null) {
            return;
        }
        holder.url = listBean.getUrl();
        holder.showGuide = listBean.isShowGuide();
        String image = listBean.getSrc();
        // FIT_XY stretches the image to fill the cover without keeping its aspect ratio.
        holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LogUtils.d("HomeImageTaskAdapter", "image url = " + image);
        Glide.with(holder.coverImage).load(image).into(holder.coverImage);
        // Only the first bind that finds showGuide true starts a guide. For example, with items 0
        // and 2 flagged, item 0 triggers it, and item 2 never does, even if item 0 is bound again
        // later.
        if (guideNum == 0 && listBean.isShowGuide()) {
            guideNum++;
            showGuide(holder);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Stores the list reference itself and makes no notify call, so visible rows change only after
     * the caller notifies the adapter.
     */
    public void setData(List<HomeImageTask.DataBean.ListBean> beanList) {
        this.dataList = beanList;
    }

    /**
     * Holds the cover view plus the url and guide flag of its latest bind. The click listener
     * reads url at click time, so a tap follows the most recent binding.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView coverImage;
        private String url;
        public boolean showGuide;

        ImageViewHolder(@NonNull final View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemView == null) {
                        return;
                    }
                    Context context = itemView.getContext();
                    if (context == null) {
                        return;
                    }

                    // Task URLs are routed by the name TaskUrlUtils parses from them, and a name
                    // matching none of the four branches starts nothing.
                    if (TaskUrlUtils.isTaskUrl(url)) {
                        String taskName = TaskUrlUtils.parseTaskName(url);
                        if ("flop".equals(taskName)) {
                            Intent intent = new Intent(context, LuckyFlopActivity.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task before the game
                            // activity starts, so the current screens are not kept beneath it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        } else if ("idionsPuzzle".equals(taskName)) {
                            Intent intent = new Intent(context, GuessIdiomActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            // Besides launching the idiom game, this branch posts an event asking
                            // subscribers to switch the home pager to HOME_CCY_PAGE.
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                        } else if ("chouhongbao".equals(taskName)) {
                            // Started for a result with request code 10019, which needs the
                            // context to be an Activity and delivers the outcome to that
                            // activity's onActivityResult.
                            Intent intent = new Intent(context, LuckyRedActivity.class);
                            ((Activity) context).startActivityForResult(intent, 10019);
                        } else if ("index_guideLottery".equals(taskName)) {
                            Intent intent = new Intent(context, CircleLotteryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        // Any URL that is not a task URL opens in the web view activity with an
                        // empty title.
                        Intent intent = new Intent(context, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", url);
                        bundle.putString("Title", "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
        }
    }
}
