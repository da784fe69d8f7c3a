/*
 * Stand-in for the UpYun Android SDK (com.upyun.library, UpYun cloud storage form upload), which
 * uploads to UpYun's servers. This one stores each upload in a local folder instead:
 * <root>/<bucket>/<save-key>, where <root> is the system property "upyun.storage.dir" (default
 * <java.io.tmpdir>/upyun). Like the service it checks the form: bucket, save-key, operator and
 * password must be given, and a given content-md5 must match the file. Listeners are called on
 * the main thread, as the SDK does.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class UploadManager {

    private static UploadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /** The folder the stand-in stores buckets in. */
    public static File getStorageRoot() {
        String dir = System.getProperty("upyun.storage.dir");
        if (dir == null || dir.equals("")) {
            dir = new File(System.getProperty("java.io.tmpdir"), "upyun").getPath();
        }
        return new File(dir);
    }

    /**
     * Form upload of file under params "save-key" in bucket params "bucket". password is the MD5
     * of the operator's password.
     */
    public void formUpload(final File file, final Map params, final String operator,
            final String password, final UpCompleteListener completeListener,
            final UpProgressListener progressListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, params, operator, password, completeListener, progressListener);
            }
        }).start();
    }

    private void upload(File file, Map params, String operator, String password,
            UpCompleteListener completeListener, final UpProgressListener progressListener) {
        Object bucket = params == null ? null : params.get("bucket");
        Object saveKey = params == null ? null : params.get("save-key");
        if (file == null || !file.isFile()) {
            complete(completeListener, false, reply(400, "file not found", null));
            return;
        }
        if (bucket == null || bucket.toString().equals("") || saveKey == null
                || saveKey.toString().equals("")) {
            complete(completeListener, false, reply(400, "bucket and save-key are required", null));
            return;
        }
        if (operator == null || operator.equals("") || password == null || password.equals("")) {
            complete(completeListener, false, reply(401, "operator and password are required", null));
            return;
        }
        String md5 = UpYunUtils.md5(file);
        Object contentMd5 = params.get("content-md5");
        if (contentMd5 != null && !contentMd5.toString().equalsIgnoreCase(md5)) {
            complete(completeListener, false, reply(406, "content-md5 not match", null));
            return;
        }

        final File target = new File(new File(getStorageRoot(), bucket.toString()), saveKey.toString());
        target.getParentFile().mkdirs();
        final long total = file.length();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            long written = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (progressListener != null) {
                    final long done = written;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onRequestProgress(done, total);
                        }
                    });
                }
            }
        } catch (IOException e) {
            complete(completeListener, false, reply(500, e.toString(), null));
            return;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        complete(completeListener, true, reply(200, "ok", saveKey.toString()));
    }

    private String reply(int code, String message, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            if (url != null) {
                json.put("url", url);
                json.put("time", System.currentTimeMillis() / 1000);
            }
        } catch (JSONException e) {
        }
        return json.toString();
    }

    private void complete(final UpCompleteListener listener, final boolean success, final String result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }
}
