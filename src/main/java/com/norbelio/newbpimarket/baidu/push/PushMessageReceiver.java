/*
 * Turns push-service broadcasts into screens of the app by comparing the intent action against
 * three fixed action strings. Pass-through messages and notification clicks each start
 * WelComeActivity, carrying the message text or the notification title and content as extras. Bind
 * and unbind results are only logged, and any other action does nothing.
 */
package com.norbelio.newbpimarket.baidu.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbelio.newbpimarket.WelComeActivity;
import com.norbelio.newbpimarket.utils.Debug;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    AlertDialog.Builder builder;
    @Override
    public void onReceive(Context context, Intent intent) {
        Debug.verbose(TAG, ">>> Receive intent: \r\n" + intent);
        // 透传消息
        if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.MESSAGE")) {
            // The payload is read from the extras bundle under "message_string" and passed on
            // under the shorter key "message", which is the key WelComeActivity receives.
            String message = intent.getExtras().getString("message_string");
            Debug.verbose(TAG, "onMessage: " + message);
            Debug.verbose(TAG,"EXTRA_EXTRA = "+intent.getStringExtra("extra_extra_custom_content"));
            Intent aIntent = new Intent("com.baiud.bpi.action.MESSAGE");
            aIntent.putExtra("message",message);
            aIntent.setClass(context,WelComeActivity.class);
            // A broadcast receiver's context is not an activity, so starting an activity from here
            // needs FLAG_ACTIVITY_NEW_TASK.
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(aIntent);
        } // 接收绑定，解绑定的操作
        else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.RECEIVE")) {
            String method = intent
                    .getStringExtra("method");
            // Falls back to 0 when the intent has no such int extra.
            int errorCode = intent.getIntExtra(
                    "error_msg",
                    0);
            // Stays an empty string when no byte array is attached; otherwise the bytes are
            // decoded with the platform default charset.
            String content = "";
            if (intent.getByteArrayExtra("content") != null) {
                content = new String(
                        intent.getByteArrayExtra("content"));
            }


            Debug.verbose(TAG, "onMessage: method : " + method);
            Debug.verbose(TAG, "onMessage: result : " + errorCode);
            Debug.verbose(TAG, "onMessage: content : " + content);

        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.CLICK")) {
            Debug.verbose(TAG, "intent=" + intent.toUri(0));
            Debug.verbose(TAG,"EXTRA_EXTRA = "+intent.getStringExtra("extra_extra_custom_content"));
            // Unlike the message branch, this intent has no action string; only the explicit class
            // and the two notification extras identify it.
            Intent aIntent = new Intent();
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.setClass(context,WelComeActivity.class);
            String title = intent.getStringExtra("notification_title");
            aIntent.putExtra("notification_title",title);
            String content = intent.getStringExtra("notification_content");
            aIntent.putExtra("notification_content",content);
            context.startActivity(aIntent);

        }

    }

}
