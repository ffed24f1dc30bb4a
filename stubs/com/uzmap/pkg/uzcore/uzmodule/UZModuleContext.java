// Stand-in for the module host engine's call context, which no registry serves: the JSON params of
// one call from the page script, and the script's callback for that call.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.BiConsumer;

import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject params;
    private final BiConsumer<JSONObject, Boolean> callback;

    public UZModuleContext(JSONObject params, BiConsumer<JSONObject, Boolean> callback) {
        this.params = params;
        this.callback = callback;
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    // delete false asks the page script to keep the callback for later results of the same call.
    public void success(JSONObject ret, boolean delete) {
        callback.accept(ret, delete);
    }
}
