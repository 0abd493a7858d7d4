package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's share request (served by no registry reached here): the
 * content goes in a send intent to the platform's app (an SMS to the messaging app; MORE to the
 * system's chooser). The outcome is reported to the callback: an error at once when there is no
 * activity or the app is missing, else the app's answer through UMShareAPI.onActivityResult.
 */
public class ShareAction {
    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform = SHARE_MEDIA.MORE;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        if (activity == null || activity.isFinishing()) {
            fail(new IllegalStateException("no activity to share from"));
            return;
        }
        UMShareAPI api = UMShareAPI.get(activity);
        if (!api.isInstall(activity, platform)) {
            fail(new IllegalStateException(platform + " app is not installed"));
            return;
        }
        String text = text();
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (media != null && media.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            }
            if (media instanceof UMImage && ((UMImage) media).asBitmap() != null) {
                intent.putExtra("image", ((UMImage) media).asBitmap());
            }
            if (platform.getAppPackage() != null) {
                intent.setPackage(platform.getAppPackage());
            } else {
                intent = Intent.createChooser(intent, null);
            }
        }
        api.share(activity, platform, intent, callback);
    }

    private String text() {
        StringBuilder text = new StringBuilder();
        if (media != null) {
            for (String part : new String[]{media.getTitle(), media.getDescription(), media.toUrl()}) {
                if (part != null && !part.isEmpty()) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(part);
                }
            }
        }
        return text.toString();
    }

    private void fail(Throwable t) {
        if (callback != null) {
            callback.onError(platform, t);
        }
    }
}
