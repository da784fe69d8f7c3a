/*
 * Checks for a newer app version once, when the service is created, and downloads it in the
 * background. The reply handler fills newVersion and content and starts task; a one-second poll on
 * the main-thread handler then watches task, and on completion records the file path in AppConfig
 * and opens the install dialog.
 */
package com.game.motionelf.update;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.util.ApiUrls;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.activity.manager.ActivityAppUpdateDialog;
import com.game.motionelf.config.AppConfig;
import com.game.motionelf.downloader.DownloadTask;
import com.tormeren.appmanage.AppUtils;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台升级（由大厅绑定）：启动时向服务器询问 check_new_version；有新版本时在后台下载安装包，
 * 记下 AppConfig.updateApkPath，下载完成后打开 ActivityAppUpdateDialog 询问是否安装。
 */
public class ServiceUpdate extends Service
{
    private final IBinder binder = new UpdateBinder(this);

    private final Handler handler = new Handler();

    /**
     * One Runnable is reused for every poll, so removeCallbacks in onDestroy cancels whichever
     * poll is pending.
     */
    private final Runnable poll = new UpdatePollTask(this);

    /**
     * Stays null unless a newer version was found; checkDownload only runs after it is set.
     */
    private DownloadTask task = null;

    private String newVersion = "";

    private String content = "";

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        checkUpdate();
    }

    @Override
    public void onDestroy()
    {
        // Removing the pending poll first stops checkDownload from running after destruction; an
        // active download is then paused.
        handler.removeCallbacks(poll);
        if (task != null && task.isDownloading())
        {
            task.pause();
        }
        super.onDestroy();
    }

    private void checkUpdate()
    {
        JSONObject lParam = new JSONObject();
        try
        {
            lParam.put("channel", AppUtils.getMetaData(this, "TORMEREN_UPDATE_CHANNEL"));
            lParam.put("sign", 1);
        }
        catch (JSONException e)
        {
            // Without the parameters no request is sent, so the check silently ends.
            return;
        }

        // The one-argument URLEncoder.encode uses the platform default charset.
        String lUrl = ApiUrls.getCheckNewVersionUrl() + URLEncoder.encode(lParam.toString());

        RequestQueue lQueue = ApplicationApp.getInstance().getRequestQueue();
        if (lQueue == null)
        {
            lQueue = Volley.newRequestQueue(this);
        }
        lQueue.add(new JsonObjectRequest(Request.Method.GET, lUrl, (JSONObject)null,
                new UpdateResponseListener(this), new UpdateErrorListener()));
    }

    // check_new_version 的回复：比当前版本新时开始下载
    void handleUpdateResponse(JSONObject pResponse)
    {
        try
        {
            // Replies with a nonzero err or another action name are ignored.
            if (pResponse.getInt("err") != 0 || !pResponse.getString("action").equals("check_new_version"))
            {
                return;
            }

            JSONObject lResult = pResponse.getJSONObject("result");
            newVersion = lResult.getString("new");
            String lUrl = lResult.getString("url");
            JSONArray lDetails = lResult.getJSONArray("details");
            StringBuffer sb = new StringBuffer();
            // Each detail line gets a trailing newline, e.g. details "A" and "B" give "A\nB\n".
            for (int i = 0; i < lDetails.length(); i++)
            {
                sb.append(lDetails.getJSONObject(i).getString("detail")).append("\n");
            }
            content = sb.toString();

            // newVersion and content are stored even when the server version is not newer; only
            // the download is skipped.
            if (!AppUtils.isVersionNewer(AppUtils.getAppVersionName(this), newVersion))
            {
                return;
            }

            File lDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + getPackageName() + "/temp");
            task = new DownloadTask(0, newVersion, lUrl, "motionelf_" + newVersion + ".apk", lDir.getPath(), getPackageName());
            // Removes any file already at the target path before the download starts.
            new File(task._FilePath).delete();
            task.start();
            handler.postDelayed(poll, 1000);
        }
        catch (JSONException e)
        {
            Log.e("ServiceUpdate", e.toString());
        }
    }

    // 检查下载进度，完成后询问安装
    void checkDownload()
    {
        if (task.isDone())
        {
            // Records the finished file path in AppConfig before opening the dialog with version,
            // notes and type 0; NEW_TASK is required to start an activity from a Service.
            AppConfig.updateApkPath = task._FilePath;

            Intent intent = new Intent(this, ActivityAppUpdateDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("version", newVersion);
            intent.putExtra("content", content);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
        else if (task.isDownloading())
        {
            // Polling continues only while downloading, so a task that is neither done nor
            // downloading stops it without a prompt.
            handler.postDelayed(poll, 1000);
        }
    }
}
