/*
 * Background loop that polls the patch state the game engine exposes through
 * Cocos2dxActivity.getenv and computes a completion fraction every 1.2 seconds. Each pass posts a
 * ProgressUpdateRunnable to the main activity's UI thread, so notification changes happen there.
 * The loop runs only while the service's volatile mIsServiceWorking flag is true, and
 * DownloadService clears that flag in onDestroy. The package-private final fields are read by the
 * runnables it posts. When the patch is complete and the app is in the background, it posts a
 * CompletionNotifyRunnable.
 */
package kr.ixralio.epic7;

import android.app.Activity;
import android.app.NotificationManager;
import android.core.R;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.core.app.NotificationCompat;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 패치다운로드 서비스 쓰레드.
 * */
class DownloadProgressThread extends Thread {
    final DownloadService service;
    final boolean checkNetwork;
    final ConnectivityManager connectivityManager;
    final NotificationCompat.Builder notificationBuilder;
    final NotificationManager notificationManager;

    DownloadProgressThread(DownloadService service, boolean checkNetwork,
                           ConnectivityManager connectivityManager, NotificationCompat.Builder notificationBuilder,
                           NotificationManager notificationManager){
        this.service = service;
        this.checkNetwork = checkNetwork;
        this.connectivityManager = connectivityManager;
        this.notificationBuilder = notificationBuilder;
        this.notificationManager = notificationManager;
    }

    public void run() {
        super.run();
        boolean isWorking = true;
        double progress = 0;
        boolean isDownloadable = true;
        String patchStatus = Cocos2dxActivity.getenv("patch.status", "");

        // Only these two states start polling; any other status skips the loop, and the code after
        // it then runs once with progress 0.
        if (patchStatus.equals("downloading") || patchStatus.equals("ask_download")) {
            isWorking = true;
            isDownloadable = true;
        } else {
            isWorking = false;
            isDownloadable = false;
        }

        while (service.mIsServiceWorking && progress < 1 && isWorking) {
            // 네트워크 연결 상태 확인.
            if(checkNetwork) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = activeNetwork != null
                        ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                // Any active network with capabilities counts as downloadable; without the network
                // permission the value keeps its initial true.
                isDownloadable = activeNetwork != null && capabilities != null;
            }

            patchStatus = Cocos2dxActivity.getenv("patch.status", "");
            // Example: 1 of 4 units extracted gives 0.25, and the string below shows
            // (int)(0.25*10000)/100d = 25.0%. The total defaults to 1 when unset.
            progress = (double) Long.parseLong(Cocos2dxActivity.getenv("patch.extract_complete", "0"))/
                    (double) Long.parseLong(Cocos2dxActivity.getenv("patch.extract_total", "1"));

            String progressString = service.getString(R.string.download_ing)+" "+
                    ((int) (progress * 10000)) / 100d +"%";

            // UI쓰레드에서 노티피케이션 갱신
            Activity mainActivity = BaseAppActivity.getMainActivity();
            mainActivity.runOnUiThread(new ProgressUpdateRunnable(this, isDownloadable, progress, progressString));

            // 1.2초 간격으로 진행률 확인
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                break;
            }
        }


        // 서비스가 중지되었으면 종료
        if (service.mIsServiceWorking == false) {
            return;
        } else {
            // With the app in front, the service removes its notification and stops instead of
            // sending the completion push.
            if (BaseAppActivity.isActivityForground()){
                service.stopDownloadService();
                return;
            }
            // 다운로드가 완료되면 후 푸시 보내야 한다.
            if(patchStatus.equals("complete") || (progress == 1 )) {
                Activity mainActivity = BaseAppActivity.getMainActivity();
                mainActivity.runOnUiThread(new CompletionNotifyRunnable(this));
            }
        }

    }
}
