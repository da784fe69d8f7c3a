/*
 * Runs one resumable HTTP download on its own thread, writing into the file at _FilePath. State
 * goes from pending to running only in start, and from running to done or paused (with _Error)
 * only from the worker through finish or fail; pause, resume and cancel change _State from other
 * threads. The read loop checks _State before each chunk, so a pause or cancel stops it at the
 * next buffer. The fields are public and volatile so ServiceDownloader can poll progress, errors
 * and completion, and toJson and the JSON constructor round-trip a task through the saved list.
 */
package com.game.motionelf.downloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个游戏下载任务：把 _Url 断点续传下载到 _RootPath/文件名（_FilePath）。
 * 状态 _State：0 等待，1 下载中，2 暂停，3 完成，5 取消。
 * 出错时任务暂停，_Error 记下 ServiceDownloader 上报的代码（100-700）。
 */
public class DownloadTask implements Runnable
{
    public static final int STATE_PENDING = 0;

    public static final int STATE_RUNNING = 1;

    public static final int STATE_PAUSED = 2;

    public static final int STATE_DONE = 3;

    public static final int STATE_CANCELLED = 5;

    public int gameId = 0;

    public String _Name = "";

    public String _Url = "";

    public String _FileName = "";

    public String _RootPath = "";

    public String _FilePath = "";

    public String _PackageName = "";

    public volatile long _TotalSize = 0;

    public volatile long _DownloadedSize = 0;

    public volatile int _State = STATE_PENDING;

    // 最近一次出错的代码，ServiceDownloader 上报后清零
    public volatile int _Error = 0;

    // 完成后是否已通知大厅
    public boolean _Notified = false;

    private Thread worker = null;

    public DownloadTask(int pGameId, String pName, String pUrl, String pFileName, String pRootPath, String pPackageName)
    {
        gameId = pGameId;
        _Name = pName;
        _Url = pUrl;
        _FileName = pFileName;
        _RootPath = pRootPath;
        _PackageName = pPackageName;
        // The path is built from root and file name here; the JSON constructor reads it back as
        // stored and does not rebuild it.
        _FilePath = new File(pRootPath, pFileName).getPath();
    }

    // 从下载列表缓存（槽 5）恢复
    public DownloadTask(JSONObject pJson) throws JSONException
    {
        gameId = pJson.getInt("id");
        _Name = pJson.getString("name");
        _Url = pJson.getString("url");
        _FileName = pJson.getString("filename");
        _RootPath = pJson.getString("rootpath");
        _FilePath = pJson.getString("filepath");
        _PackageName = pJson.getString("package");
        _TotalSize = pJson.optLong("total", 0);
        _DownloadedSize = pJson.optLong("downloaded", 0);
        // A saved task with no state comes back paused, so it does not start until resume makes it
        // pending.
        _State = pJson.optInt("state", STATE_PAUSED);
    }

    public JSONObject toJson()
    {
        JSONObject jObj = new JSONObject();
        try
        {
            jObj.put("id", gameId);
            jObj.put("name", _Name);
            jObj.put("url", _Url);
            jObj.put("filename", _FileName);
            jObj.put("rootpath", _RootPath);
            jObj.put("filepath", _FilePath);
            jObj.put("package", _PackageName);
            jObj.put("total", _TotalSize);
            jObj.put("downloaded", _DownloadedSize);
            jObj.put("state", _State);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jObj;
    }

    public boolean isPending()
    {
        return _State == STATE_PENDING;
    }

    public boolean isRunning()
    {
        return _State == STATE_RUNNING;
    }

    public boolean isPaused()
    {
        return _State == STATE_PAUSED;
    }

    // 等待或下载中
    public boolean isDownloading()
    {
        return _State == STATE_PENDING || _State == STATE_RUNNING;
    }

    public boolean isDone()
    {
        return _State == STATE_DONE;
    }

    // 由 ServiceDownloader 调用：开始一个等待中的任务
    public synchronized void start()
    {
        // Only a pending task starts. If a worker from before is still alive, for example paused
        // but not yet out of its read loop, the task stays pending and a later ServiceDownloader
        // pass tries again.
        if (_State != STATE_PENDING)
        {
            return;
        }
        if (worker != null && worker.isAlive())
        {
            // 上一个下载线程还没退出，保持等待
            return;
        }
        _State = STATE_RUNNING;
        worker = new Thread(this);
        worker.start();
    }

    // 暂停：保留已下载的部分，继续时从断点开始
    public void pause()
    {
        // Only _State changes here; the worker sees it at its next loop check and exits without
        // finish, so the partial file stays for a later Range request.
        if (_State == STATE_PENDING || _State == STATE_RUNNING)
        {
            _State = STATE_PAUSED;
        }
    }

    // 继续：重新排队，等 ServiceDownloader 启动
    public void resume()
    {
        if (_State == STATE_PAUSED)
        {
            _State = STATE_PENDING;
        }
    }

    // 取消：停止下载并删除未完成的文件
    public void cancel()
    {
        // Cancel works from any state, done included. If a worker is alive, deleting the file is
        // left to its finally block, which runs after the streams are closed.
        _State = STATE_CANCELLED;
        if (worker == null || !worker.isAlive())
        {
            new File(_FilePath).delete();
        }
    }

    @Override
    public void run()
    {
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        File file = new File(_FilePath);
        try
        {
            URL url;
            try
            {
                url = new URL(_Url);
            }
            catch (MalformedURLException e)
            {
                fail(400);
                return;
            }

            File dir = file.getParentFile();
            if (dir == null || (!dir.exists() && !dir.mkdirs()))
            {
                fail(500);
                return;
            }

            // The resume offset is the number of bytes already on disk; a 3000000-byte partial
            // file sends "Range: bytes=3000000-".
            long lStart = file.exists() ? file.length() : 0;

            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (lStart > 0)
            {
                conn.setRequestProperty("Range", "bytes=" + lStart + "-");
            }

            int code;
            try
            {
                code = conn.getResponseCode();
            }
            catch (IOException e)
            {
                // 连不上服务器
                fail(100);
                return;
            }

            // A 416 with a non-empty file is taken to mean the range starts at the end, so the
            // task is marked complete with total equal to the file length.
            if (code == 416 && lStart > 0)
            {
                // 文件已经下载完整
                _DownloadedSize = lStart;
                _TotalSize = lStart;
                finish();
                return;
            }

            if (code >= 400)
            {
                fail(700);
                return;
            }

            // Any status below 400 other than 206 means the body is the whole file, so writing
            // restarts at 0.
            if (code != HttpURLConnection.HTTP_PARTIAL)
            {
                // 服务器不支持续传，从头开始
                lStart = 0;
            }

            // The content length covers only the remaining part, so total is offset plus length;
            // offset 3000000 and 2000000 remaining gives 5000000. Only the remaining bytes are
            // compared with free space, and -1 (unknown) skips both steps.
            long lLength = conn.getContentLength();
            if (lLength >= 0)
            {
                _TotalSize = lStart + lLength;
                if (lLength > dir.getUsableSpace())
                {
                    fail(300);
                    return;
                }
            }

            try
            {
                out = new RandomAccessFile(file, "rw");
                // Cutting the file to the offset drops old bytes when the download restarts from
                // 0.
                out.setLength(lStart);
                out.seek(lStart);
            }
            catch (FileNotFoundException e)
            {
                fail(600);
                return;
            }
            catch (SecurityException e)
            {
                fail(600);
                return;
            }

            _DownloadedSize = lStart;
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Once data flows, a pause or cancel takes effect within one 8 KB buffer; a read that
            // blocks can wait up to the 30 s read timeout.
            while (_State == STATE_RUNNING && (n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
                _DownloadedSize += n;
            }

            // Completes only when the loop reached end of stream; after a pause or cancel the
            // state is left as it was set.
            if (_State == STATE_RUNNING)
            {
                if (lLength < 0)
                {
                    _TotalSize = _DownloadedSize;
                }
                finish();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // An I/O error during the transfer pauses the task with 200; the bytes already written
            // stay and are resumed from.
            fail(200);
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
            }
            if (conn != null)
            {
                conn.disconnect();
            }
            // Runs after the streams are closed, so a cancel during the download removes the
            // partial file.
            if (_State == STATE_CANCELLED)
            {
                file.delete();
            }
        }
    }

    private void finish()
    {
        // finish and fail only act while running, so a pause or cancel that came first wins and no
        // error is reported for it.
        if (_State == STATE_RUNNING)
        {
            _State = STATE_DONE;
        }
    }

    private void fail(int pCode)
    {
        if (_State == STATE_RUNNING)
        {
            _Error = pCode;
            _State = STATE_PAUSED;
        }
    }
}
