/*
 * Turns a Retrofit callback into simpler hooks. On every outcome onFinish runs first, and then
 * exactly one of onSuccess or the string onFailure runs. A successful response with a body goes to
 * onSuccess. An HTTP error or an empty success body goes to onFailure with the message taken from
 * the JSON error body. A network or conversion failure goes to onFailure with the throwable's
 * message.
 */
package app.ads.config.api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AppListCallback<T> implements Callback<T> {
    public AppListCallback(@NonNull Context context) {
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        onFinish();
        if (response.isSuccessful()) {
            T appListResponse = response.body();
            if (appListResponse != null) {
                onSuccess(appListResponse);
                return;
            }
        } else {
            // A 401 and every other non-2xx code reach onFailure in the same way, with the parsed
            // message.
            int httpStatusCode = response.raw().code();
            if (httpStatusCode == 401) {
                // Unauthorized: reported as a failure with the error body's message
                onFailure(parseErrorMessage(response.errorBody()));
                return;
            }
        }
        // For a 2xx response with no body, errorBody is null and the message is "".
        String message = parseErrorMessage(response.errorBody());
        onFailure(message);
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable throwable) {
        onFinish();
        // Throwable.getMessage() can return null, so subclasses may receive null here rather than
        // "".
        onFailure(throwable.getMessage());
    }

    /**
     * Reads the whole body with string(), which OkHttp allows only once, and returns its top-level
     * "message" field. A null body, non-JSON text, a missing key or a read error all give "".
     */
    public final String parseErrorMessage(ResponseBody responseBody) {
        if (responseBody == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody.string());
            return jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Called once the call has ended, before its outcome is reported.
     */
    public void onFinish() {
    }

    public abstract void onSuccess(T value);

    public abstract void onFailure(String errorMessage);

}
