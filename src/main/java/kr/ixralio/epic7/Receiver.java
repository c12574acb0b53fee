package kr.ixralio.epic7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the alarms that PushLocal.addPush schedules: shows the local push they carry.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("push_local".equals(intent.getStringExtra("push_local"))) {
            PushLocal.notifyPush(context, intent.getStringExtra("push_local_title"),
                    intent.getStringExtra("push_local_msg"), intent.getStringExtra("push_local_data"));
        }
    }
}
