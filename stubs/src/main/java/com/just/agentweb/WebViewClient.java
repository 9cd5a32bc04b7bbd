// Stand-in for AgentWeb 4.x (com.just.agentweb.WebViewClient); no registry here serves that library.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
