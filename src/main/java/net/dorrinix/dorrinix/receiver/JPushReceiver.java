/*
 * Handles push broadcasts by their action string, and only the notification-opened action with
 * extras leads to any work; every other action is just logged. openNotification reads a JSON
 * payload from the extras, and its type field picks which screen to start. Ids, urls or channel
 * values from the payload are copied into the intent extras. A payload with no type, an unknown
 * type or unreadable JSON opens MainActivity. Each launch sets FLAG_ACTIVITY_NEW_TASK because the
 * Context comes from a broadcast receiver rather than an activity.
 */
package net.dorrinix.dorrinix.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.dorrinix.dorrinix.ui.activity.ContentActivity;
import net.dorrinix.dorrinix.ui.activity.home.MainActivity;
import net.dorrinix.dorrinix.ui.activity.home.my.BindIdentityActivity;
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity;
import net.dorrinix.dorrinix.ui.activity.home.my.integral.IntegralActivity;
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity;
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileActivity;
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity;
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDetailActivity;
import net.dorrinix.dorrinix.ui.activity.invite.InviteCenterActivity;
import net.dorrinix.dorrinix.ui.gold.GoldActivity;
import net.dorrinix.dorrinix.ui.gold.GoodsDetailActivity;
import net.dorrinix.dorrinix.ui.gold.SignCenterActivity;
import net.dorrinix.dorrinix.ui.gold.UserGoodsListActivity;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    /**
     * Fetched on the first broadcast this receiver instance handles and then kept for later ones.
     */
    private NotificationManager nm;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (this.nm == null) {
            this.nm = (NotificationManager) context.getSystemService("notification");
        }
        // Extras may be null; only the notification-opened branch uses them, and it checks for
        // null first.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");
        // The constant string is on the left of each comparison, so a null action matches no
        // branch and reaches the final log.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功" + intent);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            if (bundle != null) {
                openNotification(context, bundle);
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            Log.d(TAG, "连接");
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Dispatches on the payload's type string. optString returns an empty string for an absent
     * key, so every field is non-null after parsing and the type.equals calls below cannot throw.
     */
    private void openNotification(Context context, Bundle bundle) {
        // Fields that could not be read stay empty
        String type = "";
        String url = "";
        String taskId = "";
        String articleId = "";
        String surveyChanel = "";
        // If any exception is thrown while parsing, it is logged and every field keeps its empty
        // initial value, which sends control to the final default branch.
        try {
            JSONObject jSONObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            type = jSONObject.optString("type");
            url = jSONObject.optString("url");
            taskId = jSONObject.optString("taskId");
            articleId = jSONObject.optString("articleId");
            surveyChanel = jSONObject.optString("surveyChanel");
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
        }
        // Types 1 and 3 open the same question screen but send different data: type 1 puts the url
        // under key_intent_data_str, and type 3 puts taskId under key_intent_data.
        if ("1".equals(type)) {
            Intent intent = new Intent(context, QuestionDetailActivity.class);
            intent.putExtra("key_intent_data_str", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("2".equals(type)) {
            Intent intent2 = new Intent(context, TaskDetailActivity.class);
            intent2.putExtra("key_intent_id", taskId);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        } else if ("3".equals(type)) {
            Intent intent3 = new Intent(context, QuestionDetailActivity.class);
            intent3.putExtra("key_intent_data", taskId);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent3);
        } else if ("4".equals(type)) {
            // MainActivity gets an int under key_intent_data: 2 here, 1 for types 5 and 6, 4 for
            // type 12 and 3 for type 18. It is stored as an int, so a string lookup of the same
            // key would not find it.
            Intent intent4 = new Intent(context, MainActivity.class);
            intent4.putExtra("key_intent_data", 2);
            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent4);
        } else if ("5".equals(type)) {
            Intent intent5 = new Intent(context, MainActivity.class);
            intent5.putExtra("key_intent_data", 1);
            // Types 5 and 6 both select main value 1 and differ only in key_intent_data_2, which
            // is 0 for type 5 and 1 for type 6.
            intent5.putExtra("key_intent_data_2", 0);
            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent5);
        } else if ("6".equals(type)) {
            Intent intent6 = new Intent(context, MainActivity.class);
            intent6.putExtra("key_intent_data", 1);
            intent6.putExtra("key_intent_data_2", 1);
            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent6);
        } else if ("7".equals(type)) {
            // ContentActivity gets key_intent_index as a string: "2" here with the survey channel,
            // and "3" for type 11 with the article id. This differs from the int index sent to
            // InviteCenterActivity.
            Intent intent7 = new Intent(context, ContentActivity.class);
            intent7.putExtra("key_intent_index", "2");
            intent7.putExtra("key_intent_data_2", surveyChanel);
            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent7);
        } else if ("8".equals(type)) {
            Intent intent8 = new Intent(context, SignCenterActivity.class);
            intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent8);
        } else if ("9".equals(type)) {
            Intent intent9 = new Intent(context, ProfileActivity.class);
            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent9);
        } else if ("10".equals(type)) {
            Intent intent10 = new Intent(context, PerfectedProfileActivity.class);
            intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent10);
        } else if ("11".equals(type)) {
            Intent intent11 = new Intent(context, ContentActivity.class);
            intent11.putExtra("key_intent_id", articleId);
            intent11.putExtra("key_intent_index", "3");
            intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent11);
        } else if ("12".equals(type)) {
            Intent intent12 = new Intent(context, MainActivity.class);
            intent12.putExtra("key_intent_data", 4);
            intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent12);
        } else if (type.equals("13") || type.equals("14")) {
            Intent intent13 = new Intent();
            intent13.setClass(context, InviteCenterActivity.class);
            intent13.putExtra("key_intent_index", Integer.valueOf(type).intValue() - 13);
            intent13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent13);
        } else if (type.equals("15")) {
            // The goods screen uses the payload's taskId field as its id, because the payload has
            // no separate goods key.
            Intent intent14 = new Intent(context, GoodsDetailActivity.class);
            intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent14.putExtra("key_intent_id", taskId);
            context.startActivity(intent14);
        } else if (type.equals("16")) {
            Intent intent15 = new Intent(context, MedalActivity.class);
            intent15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent15);
        } else if (type.equals("17")) {
            Intent intent16 = new Intent(context, UserGoodsListActivity.class);
            intent16.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Here key_intent_index is a string "1", not an int.
            intent16.putExtra("key_intent_index", "1");
            context.startActivity(intent16);
        } else if (type.equals("18")) {
            Intent intent17 = new Intent(context, MainActivity.class);
            intent17.putExtra("key_intent_data", 3);
            // Pairs main value 3 with an inner page index of 1.
            intent17.putExtra("key_page_inner_index", 1);
            intent17.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent17);
        } else if (type.equals("19")) {
            Intent intent18 = new Intent(context, GoldActivity.class);
            intent18.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent18);
        } else if (type.equals("20")) {
            Intent intent19 = new Intent(context, BindIdentityActivity.class);
            intent19.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent19);
        } else if (type.equals("21")) {
            Intent intent20 = new Intent(context, IntegralActivity.class);
            intent20.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent20);
        } else {
            // Fallback for an empty, unknown or unparsed type: opens MainActivity with no extras.
            Intent intent21 = new Intent(context, MainActivity.class);
            intent21.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent21);
        }
    }
}
