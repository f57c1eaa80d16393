/*
 * Sends each JavaScript console message from a WebView to the Android debug log.
 */
package vip.gaus.web;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class LoggingWebChromeClient extends WebChromeClient {

    private static final String L = "AppWebChromeClient";

    @Override
    public boolean onConsoleMessage(ConsoleMessage m) {
        Log.d(L, String.format("%s @ %d: %s",
          m.message(), m.lineNumber(), m.sourceId()));
        // Returning true marks the message as handled, so WebView does not log it again.
        return true;
    }
}
