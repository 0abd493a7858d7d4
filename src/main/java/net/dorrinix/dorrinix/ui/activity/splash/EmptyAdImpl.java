/*
 * Runs the splash-screen ad flow after the permission request. loadAd asks the server whether an
 * ad exists and refreshes the cached config, downloading the image when needed. showAd displays
 * the ad from the already cached config and local file, reports an impression and runs a
 * five-second countdown. AppCache's ad config JSON is the state shared by loadAd, downLoadAd and
 * showAd. Every exit goes through finishPage, which hands control back to the host Splash; the
 * skip, finish and clearAd flags keep the async callbacks and lifecycle from leaving the page at
 * the wrong moment.
 */
package net.dorrinix.dorrinix.ui.activity.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.cache.AppCache;
import net.dorrinix.base.net.SZNet;
import net.dorrinix.base.utils.FileUtils;
import net.dorrinix.dorrinix.R;
import net.dorrinix.dorrinix.db.Api;
import net.dorrinix.dorrinix.http.ResponseDomain;
import net.dorrinix.dorrinix.ui.domain.AdConfig;
import net.dorrinix.dorrinix.utils.GsonUtils;
import net.dorrinix.dorrinix.utils.kotlin.ContextExKt;
import net.dorrinix.dorrinix.utils.kotlin.ImageViewExKt;
import net.dorrinix.dorrinix.utils.kotlin.InputStreamExKt;

public class EmptyAdImpl implements AdInterface {

    /**
     * Host screen, used for view lookup and for moving on through nextPage.
     */
    private Splash mSplash;
    /**
     * Set when the user taps skip or opens the ad link; the countdown's end handlers then leave
     * finishing to those paths, and onResume finishes the page on return.
     */
    private boolean skip;
    /**
     * Set only by noPermission; loadAd's onError calls finishPage only while this is false.
     */
    private boolean finish;
    /**
     * Set when the server reports no ad; showAd then wipes the cached config instead of marking it
     * as shown.
     */
    private boolean clearAd;

    public EmptyAdImpl(Splash splash) {
        this.mSplash = splash;
    }

    @Override
    public int getContentResource() {
        // The layout must contain splash_holder, splash_ad_root, tvSkip and ivAdContent, which
        // showAd looks up.
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Fetches the ad config off the main thread and compares it with the cached JSON on the main
     * thread; nothing is shown here, so the result only affects later calls to showAd.
     */
    public void loadAd() {

        SZNet.INSTANCE
                .create(Api.class)
                .checkAd(KotlinKt.paramsOf())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDomain<AdConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDomain<AdConfig> adConfigResponseDomain) {
                        AdConfig adConfig = adConfigResponseDomain.getData();

                        // No data or exist other than 1 means there is no ad: the cache is emptied
                        // so a later showAd finishes straight away.
                        if (adConfig == null || adConfig.getExist() != 1) {
                            clearAd = true;
                            AppCache.getInstance().saveAdConfig("");
                            return;
                        }

                        String configJson = AppCache.getInstance().getAdConfig();

                        // Nothing cached yet, so the ad is treated as new and its image is
                        // downloaded.
                        if (configJson == null || configJson.isEmpty()) {
                            downLoadAd(adConfig, false);
                        } else {
                            AdConfig saveConfig = GsonUtils.INSTANCE
                                    .toDomain(configJson, AdConfig.class);

                            // The else-if chain applies at most one change per response: a new aid
                            // downloads as a new ad, and a new URL for the same aid downloads but
                            // keeps the cached show flag. Otherwise a changed link or showType is
                            // patched into the cached JSON without downloading.
                            if (!saveConfig.getAid().equals(adConfig.getAid())) {
                                downLoadAd(adConfig, false);
                            } else if (!saveConfig.getUrl().equals(adConfig.getUrl())) {
                                downLoadAd(adConfig, true);
                            } else if (saveConfig.getAndroidLinkUrl() != null && !saveConfig.getAndroidLinkUrl().equals(adConfig.getAndroidLinkUrl())) {
                                saveConfig.setAndroidLinkUrl(adConfig.getAndroidLinkUrl());
                                AppCache.getInstance().saveAdConfig(GsonUtils.INSTANCE.toJson(saveConfig));
                            } else if (saveConfig.getShowType() != adConfig.getShowType()) {
                                saveConfig.setShowType(adConfig.getShowType());
                                AppCache.getInstance().saveAdConfig(GsonUtils.INSTANCE.toJson(saveConfig));
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error leaves the page unless noPermission has already done so.
                        if (!finish) {
                            finishPage();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads the ad image into the "splash" directory and saves the config only if the write
     * succeeds; sameAd tells it whether to keep the show flag of the cached config.
     */
    private void downLoadAd(final AdConfig data, final Boolean sameAd) {
        String fileName = data.getAid();
        // The file name is the URL tail from the last slash, slash included; for example,
        // ".../img/a.png" gives "/a.png", and with no slash the aid is used. showAd must derive
        // the name the same way to find the file.
        int index = data.getUrl().lastIndexOf("/");

        if (index != -1) {
            fileName = data.getUrl().substring(index);
        }

        final String finalFileName = fileName;

        SZNet.INSTANCE
                .create(Api.class)
                .downloadAd(data.getUrl())
                .map(responseBody -> InputStreamExKt.saveToLocal(
                        responseBody.byteStream(),
                        FileUtils.Companion.getManager().getPath("splash"),
                        finalFileName,
                        new DownloadProgress(EmptyAdImpl.this)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The config is persisted only after a successful save; a failed save
                        // leaves the previous cached config in place.
                        if (aBoolean) {
                            // Same ad with a new image: copy over the cached show flag so an ad
                            // already marked shown stays marked, then store the new config.
                            if (sameAd) {
                                String configJson = AppCache.getInstance().getAdConfig();
                                if (null != configJson && !configJson.isEmpty()) {
                                    AdConfig saveConfig = GsonUtils.INSTANCE.toDomain(configJson, AdConfig.class);
                                    data.setShow(saveConfig.getShow());
                                    AppCache.getInstance().saveAdConfig(GsonUtils.INSTANCE.toJson(data));
                                }
                            } else {
                                AppCache.getInstance().saveAdConfig(GsonUtils.INSTANCE.toJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shows the cached ad only when a config is cached, it has not been marked shown under
     * showType 1, and its image file exists; each failed check calls finishPage instead.
     */
    private void showAd() {
        String configJson = AppCache.getInstance().getAdConfig();

        if (configJson == null || configJson.isEmpty()) {
            finishPage();
        } else {

            final AdConfig config = GsonUtils.INSTANCE.toDomain(configJson, AdConfig.class);

            // show is set to 1 further down after a display, so an ad with showType 1 is displayed
            // only until it is first shown.
            if (config.getShowType() == 1 && config.getShow() == 1) {
                finishPage();
                return;
            }

            String fileName = config.getAid();
            int index = config.getUrl().lastIndexOf("/");

            if (index != -1) {
                fileName = config.getUrl().substring(index);
            }

            // Rebuilds the path downLoadAd wrote to; a config saved without a matching file ends
            // here.
            File file = new File(FileUtils.Companion.getManager().getPath("splash"), fileName);
            if (!file.exists() || !file.isFile()) {
                finishPage();
                return;
            }

            // Reports an impression with stat "0"; the response and any error are ignored, so
            // display does not wait on it.
            SZNet.INSTANCE
                    .create(Api.class)
                    .adCount(KotlinKt.paramsOf(
                            new Pair<>("aid", config.getAid()),
                            new Pair<>("stat", "0")
                    ))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDomain<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseDomain<Object> objectResponseDomain) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // Hides the placeholder and reveals the ad container, the skip label and the image
            // loaded from the local file.
            mSplash.findViewById(R.id.splash_holder).setVisibility(View.GONE);
            mSplash.findViewById(R.id.splash_ad_root).setVisibility(View.VISIBLE);
            final TextView skipView = mSplash.findViewById(R.id.tvSkip);
            skipView.setVisibility(View.VISIBLE);
            ImageView imageView = mSplash.findViewById(R.id.ivAdContent);
            ImageViewExKt.loadFile(imageView, file);

            // intervalRange(1, 5, 0, 1s) emits 1 to 5 at 0 to 4 seconds, and 5 minus each value
            // shows 4, 3, 2, 1, 0 on the skip label. It completes right after the last value,
            // which leaves the page unless skip was set.
            final Disposable dis = Observable.intervalRange(1, 5, 0, 1, TimeUnit.SECONDS)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return 5 - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public void accept(Long aLong) throws Exception {
                                       skipView.setText("跳过 " + aLong);
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (!skip) {
                                        finishPage();
                                    }
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    if (!skip) {
                                        finishPage();
                                    }
                                }
                            });

            // Tapping the image does anything only when the config has a link: it reports a click
            // with stat "1", stops the countdown and opens the link.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (config.getAndroidLinkUrl() != null) {

                        SZNet.INSTANCE
                                .create(Api.class)
                                .adCount(KotlinKt.paramsOf(
                                        new Pair<>("aid", config.getAid()),
                                        new Pair<>("stat", "1")
                                ))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ResponseDomain<Object>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(ResponseDomain<Object> objectResponseDomain) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                        // Disposing first keeps the countdown's completion from also calling
                        // finishPage; if the countdown has already ended, the page was already
                        // left.
                        if (!dis.isDisposed()) {
                            dis.dispose();
                            finishPage();
                        }

                        // skip is set before leaving for the link so onResume finishes the page
                        // when the user comes back.
                        skip = true;
                        ContextExKt.startActivity(v.getContext(), config.getAndroidLinkUrl());
                    }
                }
            });

            // clearAd can be set only after loadAd's response has been handled; otherwise the ad
            // is marked shown, which the showType 1 check reads on the next launch.
            if (clearAd) {
                AppCache.getInstance().saveAdConfig("");
            } else {
                config.setShow(1);
                AppCache.getInstance().saveAdConfig(GsonUtils.INSTANCE.toJson(config));
            }


            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting skip before disposing means a countdown end racing with this tap
                    // will not finish the page again.
                    skip = true;

                    // The tap finishes the page only while the countdown is still running; later
                    // taps do nothing more.
                    if (!dis.isDisposed()) {
                        dis.dispose();
                        finishPage();
                    }
                }
            });


        }

    }

    @Override
    public void onResume() {
        // Returning to this screen after a skip or an ad-link visit moves on instead of leaving
        // the ad on screen.
        if (skip) {
            finishPage();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void alreadyRequestPermission() {
        // The fetch is only started here; its result is observed on the main thread, so showAd
        // below works with the config cached before this response.
        loadAd();

        // Logged-out users never see the ad and go straight to the next page.
        if (AppCache.getInstance().isLogin()) {
            showAd();
        } else {
            finishPage();
        }
    }

    @Override
    public void noPermission() {
        // Setting finish before leaving stops a later loadAd error from calling finishPage again.
        finish = true;
        finishPage();
    }

    /**
     * Single exit point to the host; the callers' flags and dispose checks decide whether nextPage
     * is reached.
     */
    public void finishPage() {
        mSplash.nextPage();
    }
}
