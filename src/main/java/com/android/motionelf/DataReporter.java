/*
 * Lazily builds one shared instance whose Volley queue is created on the first report. If no
 * service instance is running, the report is dropped and the queue stays null, so a later call
 * tries again. The package and event are URL-encoded into the query.
 */
package com.android.motionelf;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Usage ping to the vendor's statistics API; the reply is ignored (ResponseAdapter).
 */
public class DataReporter {
    private static DataReporter instance = null;
    private RequestQueue queue = null;

    public static synchronized DataReporter getInstance() {
        if (instance == null) {
            instance = new DataReporter();
        }
        return instance;
    }

    public void report(String pkg, String event) {
        if (queue == null) {
            if (FloatingWindow.instance == null) {
                return;
            }
            queue = Volley.newRequestQueue(FloatingWindow.instance.getApplicationContext());
        }
        String url = "http://www.vendor.example/dev/da/api.php?action=motionelf_report&pkg=" + Uri.encode(pkg)
                + "&event=" + Uri.encode(event);
        // Sent as a GET; a null error listener leaves failures unhandled here.
        queue.add(new StringRequest(url, new ResponseAdapter(this), null));
    }
}
