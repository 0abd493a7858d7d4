/*
 * Runs as a foreground service during a team call and shows a small draggable overlay in the
 * top-right corner. onCreate posts an ongoing notification, registers a TeamAvChatListener with
 * the team provider, then adds the 77 dp overlay. Time updates rewrite the overlay's text, and
 * hang-up removes the overlay and stops the service. Tapping the overlay or the notification opens
 * the /im/avChat route. The listener, the touch handler and onDestroy share floatLayout and
 * layoutParams, and floatLayout is set to null once its view is removed.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.TeamAvChatListener;
import com.netease.nim.uikit.api.NimUIKit;

public class FloatLayoutService extends Service {
	/**
	 * Set by onPermissionSuccess and cleared to null whenever the view is taken off the window
	 * manager.
	 */
	private View floatLayout;

	private static final int NOTIFICATION_ID = 410;

	private static final String CHANNEL_ID = "90521";

	private static final String CHANNEL_NAME = "dorrinix";

	//视图布局
	private WindowManager.LayoutParams layoutParams;

	/**
	 * Registered in onCreate and removed in onDestroy, so these callbacks reach the overlay only
	 * while the service lives.
	 */
	private TeamAvChatListener listener = new TeamAvChatListener() {
		@Override
		public void onTimeUpdate(String times) {
			WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			((TextView) floatLayout.findViewById(R.id.tvTime)).setText(times);
			// The layout is pushed again so the window can take the new text width.
			windowManager.updateViewLayout(floatLayout, layoutParams);

		}

		@Override
		public void onHangUp() {
			// onDestroy runs after stopSelf, so nulling the field here keeps the view from being
			// removed twice.
			if (floatLayout != null){
				WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(floatLayout);
				floatLayout = null;
			}
			stopSelf();
		}
	};

	private int dp2px(int dp) {
		// Rounds to the nearest pixel; at density 2.75, 77 dp gives 77 * 2.75 + 0.5 = 212.25,
		// which becomes 212 px.
		return (int) (dp * getDensity() + 0.5f);
	}

	private Float getDensity() {
		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		return density;
	}

	/**
	 * Builds the overlay window and wires its click and drag handling; windowManager is captured
	 * by the touch listener below.
	 */
	private void onPermissionSuccess() {
		final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		floatLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.im_view_float_layout, null);
		layoutParams = new WindowManager.LayoutParams();
		// API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
		// versions use TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		layoutParams.width = dp2px(77);
		layoutParams.height = dp2px(77);
		layoutParams.flags = 327720;
		layoutParams.format = PixelFormat.RGBA_8888;
		// With END | TOP, layoutParams.x is an offset from the right edge and y an offset from the
		// top.
		layoutParams.gravity = Gravity.END | Gravity.TOP;
		windowManager.addView(floatLayout, layoutParams);
		floatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached through performClick when a touch ends without crossing the slop
				// threshold.
				ARouter.getInstance().build("/im/avChat").navigation();
			}
		});
		//视图布局触摸移动监听
		floatLayout.setOnTouchListener(new View.OnTouchListener() {
			//按下去事件
			private int downX;
			private int downY;
			//上一次的位置
			private int x;
			private int y;

			// Becomes true once the finger has left the slop radius around the down point; it
			// decides whether a release counts as a tap.
			private boolean move = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Raw screen coordinates are used because the window itself moves during
						// the drag, so view-relative coordinates would shift under the finger.
						x = downX = (int) event.getRawX();
						y = downY = (int) event.getRawY();
						return true;
					case MotionEvent.ACTION_MOVE:
						int newx = (int) event.getRawX();
						int newy = (int) event.getRawY();
						// dx and dy are measured from the previous event, not from the down point,
						// so each move shifts the window by the new step only.
						int dx = newx - x;
						int dy = newy - y;
						if (!move) {
							int slop = ViewConfiguration.getTouchSlop();
							// Slop is checked against the down point; for example, with a slop of
							// 8 px, a finger that drifts 5 px and is released still counts as a
							// tap.
							if (Math.abs(newx - downX) > slop || Math.abs(newy - downY) > slop) {
								move = true;
							}
						}
						x = newx;
						y = newy;
						//移动位置更新
						layoutParams.x -= dx;
						// Because x counts from the right edge, it was reduced by dx above:
						// dragging 10 px right gives dx 10, the offset shrinks by 10 and the
						// window moves right. y counts from the top, so it grows with dy.
						layoutParams.y += dy;
						//通知视图窗口管理器更新视图布局
						windowManager.updateViewLayout(v, layoutParams);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// A drag resets the flag for the next gesture; a release without movement
						// fires the click listener instead.
						if (move) {
							move = false;
						} else {
							floatLayout.performClick();
							return false;
						}
						break;
				}
				return true;
			}
		});
	}

	private void showNotification() {
		Notification notification = getNotificationBuilder().build();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// Running in the foreground with an ongoing, non-clearable notification keeps the service
		// visible to the user for the length of the call.
		startForeground(NOTIFICATION_ID, notification);
	}

	public NotificationCompat.Builder getNotificationBuilder() {
		Postcard postcard = ARouter.getInstance().build("/im/avChat");
		// completion fills in the route's destination class, so an explicit Intent can be built
		// for the notification's PendingIntent.
		LogisticsCenter.completion(postcard);

		final Class destination = postcard.getDestination();
		Intent intent = new Intent(getApplicationContext(), destination);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
		builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle("正在通话")
				.setContentText("点击返回")
				.setContentIntent(pendingIntent)
				.setOngoing(true);
		//8.0 通知适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from API 26; calling this again with the same ID does not add
			// a second channel.
			NotificationChannel serviceChannel = new NotificationChannel(
					CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
			);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(serviceChannel);
		}
		return builder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Foreground is started first, then the listener is registered, and only then is the
		// overlay shown.
		showNotification();
		NimUIKit.getTeamProvider().addTeamAvChatListener(listener);
		onPermissionSuccess();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the notification and unregisters the listener before taking down any overlay
		// still on screen.
		stopForeground(true);
		NimUIKit.getTeamProvider().removeOnTimeChangeListener(listener);
		if (floatLayout != null) {
			WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(floatLayout);
			floatLayout = null;
		}

	}
}
