/*
 * One shared lenient Gson instance, which tolerates some malformed JSON.
 */
package app.ads.config.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    public static Gson gson = new GsonBuilder()
            .setLenient()
            .create();
}
