/*
 * Wallet screen: a header holding the balance, a total for the selected list and two tabs, above a
 * recycler list of money items that pages through load-more. initView creates the presenter and
 * adapter, wires the left tab to the income list and the right tab to the pay list, and starts the
 * first income load and the totals load. The presenter reports back through the MyMoneyView
 * methods, which fill the header, add list rows or show an empty view. An event bus subscription,
 * held from onCreate to onDestroy, lets a type 1 event switch to the pay tab.
 */
package net.dorrinix.dorrinix.ui.activity.home.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import net.dorrinix.dorrinix.eventbus.EventBusData;
import net.dorrinix.dorrinix.ui.base.BaseActivity;
import net.dorrinix.dorrinix.ui.base.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的钱包
 */
public final class MyMoneyActivity extends BaseActivity<MyMoneyPresenter> implements MyMoneyView {
    @NotNull
    public static final MyMoneyActivity.Companion Companion = new MyMoneyActivity.Companion();
    @Nullable
    private TextView moneyText;
    @Nullable
    private WalletAdapter mAdapter;
    /**
     * Finds the header layout on first use. Kotlin's lazy keeps that first result, so the header
     * must not be read before the content layout exists, or a null header would be kept.
     */
    private final Lazy headViewDelegate;
    /**
     * Id-to-view cache for _$_findCachedViewById, created on the first lookup.
     */
    private HashMap viewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // An id that is not found is stored as null, so it is looked up again on each call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private final RelativeLayout getHeadView() {
        return (RelativeLayout) this.headViewDelegate.getValue();
    }

    @Nullable
    public final WalletAdapter getAdapter() {
        return this.mAdapter;
    }

    @Nullable
    public final TextView getMoneyText() {
        return this.moneyText;
    }

    public final void setAdapter(@Nullable WalletAdapter adapter) {
        this.mAdapter = adapter;
    }

    public final void setMoneyText(@Nullable TextView textView) {
        this.moneyText = textView;
    }

    @Override
    public boolean isShowPrimary() {
        return true;
    }

    @Override
    public void updateAll(@NotNull String any) {
        TextView txt = this.moneyText;
        if (txt != null) {
            txt.setText((CharSequence) any);
        }

        // After the balance text is set, the heading is refreshed from the presenter. It falls
        // back to "0" and type 0 when the presenter or its total is missing.
        MyMoneyPresenter presenter = this.getMPresenter();
        String total = presenter != null ? presenter.getTotal() : null;
        if (total == null) {
            total = "0";
        }

        MyMoneyPresenter typePresenter = this.getMPresenter();
        this.updateTotal(total, typePresenter != null ? typePresenter.getCurrentType() : 0);
    }

    /**
     * Ends the load-more gesture as successful, so further load-more stays enabled.
     */
    @Override
    public void finishLoad() {
        ((SmartRefreshLayout) this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.pullRefresh)).finishLoadMore(true);
    }

    @Override
    public void initView() {
        // Pull-to-refresh is turned off just below, so the refresh layout serves only load-more
        // paging.
        this.setPageTitle("钱包");
        ((SmartRefreshLayout) this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.pullRefresh)).setEnableRefresh(false);
        // The presenter is set before any load call further down, because those calls read it back
        // through getMPresenter.
        MyMoneyPresenter created = new MyMoneyPresenter(this);

        this.setMPresenter(created);
        // The adapter is created here, before the recycler below is given it.
        this.mAdapter = new WalletAdapter();
        ((TextView) this.getHeadView().findViewById(net.dorrinix.dorrinix.R.id.tvTakeMoney)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TakeMoneyActivity.Companion.start(MyMoneyActivity.this, "");
            }
        });
        TextView leftTab = (TextView) this.getHeadView().findViewById(net.dorrinix.dorrinix.R.id.tvLeft);
        TextView rightTab = (TextView) this.getHeadView().findViewById(net.dorrinix.dorrinix.R.id.tvRight);
        // Balance text, filled in later by updateAll.
        this.moneyText = (TextView) this.getHeadView().findViewById(2131297843);


        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.recyclerView);
        recyclerView.setAdapter(this.mAdapter);
        // The screen opens on the income list, then requests the totals.
        MyMoneyPresenter presenter = this.getMPresenter();
        if (presenter != null) {
            presenter.loadIncome(false);
        }

        presenter = this.getMPresenter();
        if (presenter != null) {
            presenter.loadTotalMoney();
        }

        // Both tab listeners first clear no-more-data, which re-enables load-more if an earlier
        // list turned it off through noMoreData, then swap the tab styles and request their list.
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((SmartRefreshLayout) MyMoneyActivity.this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.pullRefresh)).setNoMoreData(false);
                leftTab.setBackgroundResource(net.dorrinix.dorrinix.R.drawable.shape_primary_left);
                leftTab.setTextColor(MyMoneyActivity.this.getResources().getColor(net.dorrinix.dorrinix.R.color.color_white_FFF));
                rightTab.setTextColor(MyMoneyActivity.this.getResources().getColor(net.dorrinix.dorrinix.R.color.colorPrimary));
                rightTab.setBackgroundResource(net.dorrinix.dorrinix.R.drawable.shape_white_right);
                MyMoneyPresenter presenter = MyMoneyActivity.presenterOf(MyMoneyActivity.this);
                if (presenter != null) {
                    presenter.loadIncome(false);
                }

            }
        });
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((SmartRefreshLayout) MyMoneyActivity.this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.pullRefresh)).setNoMoreData(false);
                rightTab.setBackgroundResource(net.dorrinix.dorrinix.R.drawable.shape_yellow_right);
                leftTab.setBackgroundResource(net.dorrinix.dorrinix.R.drawable.shape_white_left);
                leftTab.setTextColor(MyMoneyActivity.this.getResources().getColor(net.dorrinix.dorrinix.R.color.colorPrimary));
                rightTab.setTextColor(MyMoneyActivity.this.getResources().getColor(net.dorrinix.dorrinix.R.color.color_white_FFF));
                MyMoneyPresenter presenter = MyMoneyActivity.presenterOf(MyMoneyActivity.this);
                if (presenter != null) {
                    presenter.loadPay(false);
                }

            }
        });
        ((SmartRefreshLayout) this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.pullRefresh)).setOnLoadMoreListener(new OnLoadMoreListener() {
            // Each load-more gesture asks the presenter for more rows. The presenter's loadMore
            // decides which page comes next.
            @Override
            public final void onLoadMore(@NotNull RefreshLayout it) {
                MyMoneyPresenter presenter = MyMoneyActivity.presenterOf(MyMoneyActivity.this);
                if (presenter != null) {
                    presenter.loadMore();
                }

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy. Without that call,
        // the bus would keep holding the destroyed activity and delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessage(@NotNull EventBusData data) {
        // A type 1 event simulates a tap on the right tab, which runs its listener to restyle the
        // tabs and load the pay list. Other types are ignored. Delivery is on the main thread, so
        // these view calls are allowed.
        if (data.type == 1) {
            ((TextView) this.getHeadView().findViewById(net.dorrinix.dorrinix.R.id.tvRight)).callOnClick();
        }

    }

    @Override
    public void showEmptyView() {
        // The view is inflated with no parent, so the layout's own size attributes are dropped.
        // Match-parent params are therefore set explicitly.
        View emptyView = this.getLayoutInflater().inflate(net.dorrinix.dorrinix.R.layout.layout_empty_list, null);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(-1, -1);
        emptyView.setLayoutParams(params);
        BaseRecyclerAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.setEmptyView(emptyView);
        }

        adapter = this.mAdapter;
        if (adapter != null) {
            // An empty list is passed with true, the same flag initAdapter passes for a first
            // page, after the empty view has been set.
            adapter.addData(new ArrayList(), true);
        }

    }

    /**
     * Ends the gesture and blocks further load-more until a tab click calls setNoMoreData(false).
     */
    @Override
    public void noMoreData() {
        ((SmartRefreshLayout) this._$_findCachedViewById(net.dorrinix.dorrinix.R.id.pullRefresh)).finishLoadMoreWithNoMoreData();
    }

    @Override
    public void updateTotal(@Nullable String total, int type) {
        // Type 0 labels the header and list as income, and any other type as transfer-out. For
        // example, total "12.50" with type 1 shows ￥12.50 under the transfer-out labels, and a
        // null total shows ￥0.
        View infoView = this.getHeadView().findViewById(net.dorrinix.push.R.id.tvInfo);
        ((TextView) infoView).setText((CharSequence) (type == 0 ? "累计收入（元）" : "累计转出（元）"));
        View view = this.getHeadView().findViewById(net.dorrinix.dorrinix.R.id.tvTitleInfo);
        ((TextView) view).setText((CharSequence) (type == 0 ? "收入明细" : "转出明细"));
        view = this.getHeadView().findViewById(net.dorrinix.dorrinix.R.id.tvCount);
        ((TextView) view).setText((CharSequence) ("￥" + (total == null ? "0" : total)));
        WalletAdapter adapter = this.mAdapter;
        if (adapter != null) {
            // Keeps the adapter's type in step with the headings just set.
            adapter.setType(type);
        }

    }

    @Override
    public void initAdapter(@NotNull List<MoneyItem> t, boolean loadMore) {
        // An empty first page shows the empty view. Any other result is added with !loadMore as
        // the flag: a first page of 3 items passes true, and an empty load-more page passes false
        // with no items.
        if (loadMore || !t.isEmpty()) {
            BaseRecyclerAdapter adapter = this.mAdapter;
            if (adapter != null) {
                adapter.addData(t, !loadMore);
            }
        } else {
            this.showEmptyView();
        }

    }

    @Override
    @NotNull
    public View onCreateView(@Nullable Bundle savedInstanceState, @NotNull FrameLayout rootView) {
        // attachToRoot is false, so rootView only supplies layout params and the returned view is
        // not yet added to it.
        return this.getLayoutInflater().inflate(net.dorrinix.dorrinix.R.layout.activity_my_money, rootView, false);
    }

    /**
     * Lets the anonymous listeners read the presenter. It returns whatever getMPresenter holds,
     * which the callers check for null.
     */
    public static final MyMoneyPresenter presenterOf(MyMoneyActivity activity) {
        return activity.getMPresenter();
    }

    /**
     * Sets the presenter on the given activity.
     */
    public static final void attachPresenter(MyMoneyActivity activity, MyMoneyPresenter target) {
        activity.setMPresenter(target);
    }

    public MyMoneyActivity() {
        headViewDelegate = LazyKt.lazy(new Function0<RelativeLayout>() {
            @Override
            public final RelativeLayout invoke() {
                return (RelativeLayout) MyMoneyActivity.this.findViewById(2131297387);
            }
        });
    }

    /**
     * Entry points that open the wallet screen from an activity or a fragment.
     */
    public static final class Companion {
        public final void start(@NotNull Activity activity) {
            activity.startActivity(new Intent(activity, MyMoneyActivity.class));
        }

        public final void start(@NotNull Fragment fragment) {
            // The fragment must be attached, because its context is used to build the intent.
            fragment.startActivity(new Intent(fragment.getContext(), MyMoneyActivity.class));
        }

        private Companion() {
        }
    }
}
