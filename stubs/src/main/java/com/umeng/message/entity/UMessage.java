// Stand-in for the push SDK's message (com.umeng.umsdk:push); no registry here serves it.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** A push message; its custom key-value pairs are in extra. */
public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
