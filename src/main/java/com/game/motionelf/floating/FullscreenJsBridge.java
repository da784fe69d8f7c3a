/*
 * Lets page JavaScript hand a config link to the window's handler. importCFG splits the link at
 * its first question mark and takes the file name from the first query parameter containing the
 * given key. It then posts the base URL and the name in a Bundle under message code 100.
 */
package com.game.motionelf.floating;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.net.URLDecoder;

public class FullscreenJsBridge {
    final FullscreenWebViewWindow owner;

    public FullscreenJsBridge(FullscreenWebViewWindow owner) {
        this.owner = owner;
    }

    @JavascriptInterface
    public void importCFG(String link, String key) {
        // The link must contain "?": without it, indexOf returns -1 and substring(0, -1) throws.
        int queryStart = link.indexOf("?");
        String url = link.substring(0, queryStart);
        String[] params = link.substring(queryStart + 1).split("&");
        // Stays empty when no parameter matches the key.
        String name = "";
        int count = params.length;

        int index;
        for (index = 0; index < count; ++index) {
            String param = params[index];
            // Matching is a plain substring test on the whole parameter, and only the literal
            // prefix filename= is stripped. Example: link a/b?x=1&filename=my%20cfg with key
            // filename gives url a/b and name "my cfg".
            if (param.contains(key)) {
                name = param.replace("filename=", "");
                name = URLDecoder.decode(name);
                break;
            }
        }

        // Hand the config download over to the owner's handler
        Message message = new Message();
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", name);
        bundle.putString("desc", "");
        message.obj = bundle;
        this.owner.handler.sendMessage(message);
    }
}
