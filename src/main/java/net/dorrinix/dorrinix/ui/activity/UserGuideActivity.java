/*
 * Shows a guide screen listing the steps of a new-user activity fetched from the server. initView
 * sets up the title bar and back button, then calls loadData, which requests the activity info
 * through Api and receives the result on the main thread. On a successful response with data,
 * updateUI rebuilds the step cards in llContent and the submit area is wired to open the new-user
 * screen; otherwise the server message is shown as a toast. Views are looked up through a
 * per-activity cache keyed by view id.
 */
package net.dorrinix.dorrinix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.dorrinix.base.config.StatusBarConfig;
import net.dorrinix.baseui.base.UIBaseActivity;
import net.dorrinix.dorrinix.R;
import net.dorrinix.dorrinix.db.Api;
import net.dorrinix.dorrinix.http.NetRequest;
import net.dorrinix.dorrinix.http.NetRequestKt;
import net.dorrinix.dorrinix.http.ResponseDomain;
import net.dorrinix.dorrinix.ui.domain.NewUserActivityInfo;
import net.dorrinix.dorrinix.ui.domain.StepListDomain;
import net.dorrinix.dorrinix.utils.kotlin.ContextExKt;
import net.dorrinix.dorrinix.utils.kotlin.ImageViewExKt;
import net.dorrinix.dorrinix.utils.kotlin.ViewExKt;

@Route(path = "/main/user/guide")
public final class UserGuideActivity extends UIBaseActivity {
    /**
     * Maps view ids to looked-up views; it is created lazily on the first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;


    /*
    * 数据请求
    * */

    private final void loadData() {

        // paramsOf() with no arguments builds the request parameters; observing on the main thread
        // lets onNext touch views directly.
        NetRequest.INSTANCE.request(NetRequest.INSTANCE.create(Api.class).newUserActivityInfo(NetRequestKt.paramsOf()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDomain<NewUserActivityInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDomain<NewUserActivityInfo> t) {
                        // A response counts as failed when the success flag is false or it carries
                        // no data; either way only the message is shown and the list is left
                        // untouched.
                        if (!t.isSuccess() || t.getData() == null) {

                            showToast(t.getMsg());
                        } else {
                            updateUI(t.getData().getStepList());
                            // The submit click listener is only attached after a successful load.
                            FrameLayout flSubmit = (FrameLayout) _$_findCachedViewById(net.dorrinix.dorrinix.R.id.flSubmit);
                            flSubmit.setOnClickListener(view -> {
                                // Opens the new-user route with selIndex=-1 and finishes this
                                // guide, so pressing back does not return here.
                                ContextExKt.startActivity(UserGuideActivity.this, "/main/newUser?selIndex=-1");
                                finish();
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading view is hidden on both error and completion, so it
                        // disappears whichever way the stream ends.
                        UserGuideActivity.this.hideLoadView();

                    }

                    @Override
                    public void onComplete() {
                        UserGuideActivity.this.hideLoadView();

                    }

                });


    }


    /*
    * 更新UI
    * */

    private final void updateUI(List<StepListDomain> stepList) {
        TextView tvTitleDesc = (TextView) _$_findCachedViewById(net.dorrinix.dorrinix.R.id.tvTitleDesc);
        // The title embeds the step count, so three steps give "简单3步，参与抽奖"; the concatenated text
        // is passed as the format string with no arguments.
        String format = String.format("简单" + stepList.size() + "步，参与抽奖", Arrays.copyOf(new Object[0], 0));
        tvTitleDesc.setText(format);

        LinearLayout llContent = (LinearLayout) _$_findCachedViewById(net.dorrinix.dorrinix.R.id.llContent);
        // Clearing first keeps a repeated call from appending a second set of cards.
        llContent.removeAllViews();
        for (StepListDomain it : stepList) {
            // Inflating with attachToRoot false gives the item llContent's layout params while it
            // is added explicitly further down.
            View itemView = getLayoutInflater().inflate(R.layout.item_user_guide, llContent, false);
            GradientDrawable selected = new GradientDrawable();
            selected.setCornerRadius(ViewExKt.dp2px(this, 10f));
            // Only values starting with "#" reach Color.parseColor, so "#FF8800" is used as given
            // while null or any other value falls back to colorPrimary.
            if (it.getImageBackColor() != null && it.getImageBackColor().startsWith("#")) {
                selected.setColor(Color.parseColor(it.getImageBackColor()));
            } else {
                selected.setColor(getResources().getColor(R.color.colorPrimary));
            }
            // The icon is loaded only for a non-null, non-empty URL; otherwise the layout's own
            // image stays.
            if (it.getImageUrl() != null && !it.getImageUrl().equals("")) {
                ImageViewExKt.loadUrl((ImageView) itemView.findViewById(R.id.ivIcon), it.getImageUrl(), null);
            }
            ((TextView) itemView.findViewById(R.id.tvName)).setText(it.getTaskName());
            ((TextView) itemView.findViewById(R.id.btnJoin)).setText(it.getButtonMsg());
            // Falls back to the primary colour like the card background when no usable colour is given
            ((TextView) itemView.findViewById(R.id.btnJoin)).setTextColor(it.getImageBackColor() != null && it.getImageBackColor().startsWith("#")
                    ? Color.parseColor(it.getImageBackColor())
                    : getResources().getColor(R.color.colorPrimary));
            ((TextView) itemView.findViewById(R.id.tvDesc)).setText(it.getGuideInfo());
            // Each card gets its own rounded 10dp background in the chosen colour.
            itemView.setBackground(selected);
            llContent.addView(itemView);
            // Tapping a card opens that step's link route and closes this screen.
            itemView.setOnClickListener(view -> {
                ContextExKt.startActivity(UserGuideActivity.this, it.getLinkUrl());
                UserGuideActivity.this.finish();

            });
        }
    }

    @Override
    public void initView(Intent intent) {
        setTitleBar("新手特权福利");
        getTitleBar().getBackView().setOnClickListener(view -> {
            UserGuideActivity.this.finish();
        });
        // Turns status bar light mode off through the shared config singleton before the data
        // request starts.
        StatusBarConfig.getInstance().setLightMode(false);
        loadData();

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Ids are boxed as map keys; a null from findViewById is stored too, but since null reads
        // as missing the lookup is simply repeated next time.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }


    @Override
    public int getContentLayoutResource() {
        // Supplies the content layout that the base activity inflates.
        return R.layout.activity_user_guide;
    }
}
