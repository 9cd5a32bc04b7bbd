// Stand-in for AgentWeb 4.x (com.just.agentweb.WebChromeClient); no registry here serves that library.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
