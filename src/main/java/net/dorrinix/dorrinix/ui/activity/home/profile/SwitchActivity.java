/*
 * Shows a screen with one switch bound to the recommendation flag held in AppCache. initView
 * copies the stored flag into the switch and then listens for toggles. Each toggle shows a loading
 * view. Half a second later, on the main thread, it writes the new value to AppCache and hides the
 * loader. Views are found by id once and kept in a map, so later lookups skip findViewById.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

import android.os.Handler;
import android.os.Looper;

import net.dorrinix.base.cache.AppCache;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.dorrinix.baseui.base.UIBaseActivity;
import net.dorrinix.dorrinix.R;

public final class SwitchActivity extends UIBaseActivity {
    /**
     * One shared launcher, so callers can open this screen without building the Intent themselves.
     */
    public static final SwitchActivity.Launcher launcher = new SwitchActivity.Launcher();

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_switch;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(@NotNull AppCompatActivity appCompatActivity) {
            appCompatActivity.startActivity(new Intent(appCompatActivity, SwitchActivity.class));
        }
    }

    private HashMap viewCache;

    @Override
    public void initView(@NotNull Intent intent) {
        setTitleBar("\u63a8\u8350\u7ba1\u7406");
        SwitchCompat switchCompat = (SwitchMaterial) _$_findCachedViewById(R.id.switch_view);
        AppCache appCache = AppCache.getInstance();
        // The stored state is applied before the listener is attached, so this setChecked call
        // does not trigger a save.
        switchCompat.setChecked(appCache.isRecommendEnabled());
        ((SwitchMaterial) _$_findCachedViewById(R.id.switch_view)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(@Nullable CompoundButton compoundButton, boolean isChecked) {
                // Show the loader, then store the new value after a short delay and hide it again
                showLoadView("");
                // Each toggle posts its own write, so the stored value trails the switch by 500
                // ms, and rapid taps are applied in the order they were made.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        AppCache.getInstance().setRecommendEnabled(isChecked);
                        SwitchActivity.this.hideLoadView();
                    }
                }, 500L);
            }
        });
    }

    /**
     * Empties the id-to-view map so the next lookup goes back to findViewById. It does nothing if
     * no lookup has created the map yet.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // An id with no matching view caches null, which fails this check, so findViewById runs
        // again on every later lookup of that id.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
