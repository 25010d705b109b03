/*
 * Volley POST request that sends form parameters and parses the reply as JSON. Volley calls
 * parseNetworkResponse on a worker thread; on success it calls deliverResponse on the main thread,
 * which passes the object to the listener. A reply whose "error" field is not "false" is turned
 * into a VolleyError. Undecodable or non-JSON bodies become a VolleyError with the app's generic
 * connection-error text.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.snowfallmobile.diy.gifts.R;
import com.zumzet.letsplaydiy.LetsPlayDiyApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends Request<JSONObject> {

    private Listener<JSONObject> listener;

    private Map<String, String> params;

    /**
     * Defaults to NORMAL unless the five-argument constructor overrides it; Volley's queue uses it
     * to order pending requests.
     */
    private Priority priority = Priority.NORMAL;

    @Override
    protected void deliverResponse(JSONObject jsonObject) {
        notifyListener(jsonObject);
    }

    public JsonPostRequest(String url, Map<String, String> params,
                           Listener<JSONObject> listener, ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    public JsonPostRequest(String url, Map<String, String> params,
                           Listener<JSONObject> listener, ErrorListener errorListener, Priority priority) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }



    /**
     * Volley form-encodes this map into the POST body; the map is returned as passed in.
     */
    @Override
    protected Map<String, String> getParams()
    {
        return params;
    };

    @Override
    public Map<String, String> getHeaders()  {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type","application/x-www-form-urlencoded");
        return headers;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes using the charset named in the Content-Type header, or Volley's default when
            // none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject obj = new JSONObject(jsonString);

            // optString renders both a JSON boolean false and the string "false" as "false". A
            // missing field gives "" and is therefore treated as an error.
            if(obj.optString("error").equalsIgnoreCase("false"))
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            else
                return Response.error(new VolleyError(obj.optString("message")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(LetsPlayDiyApplication.a().getString(R.string.dialog_connection_error)));
        }
        catch (JSONException je) {
            je.printStackTrace();
            return Response.error(new VolleyError(LetsPlayDiyApplication.a().getString(R.string.dialog_connection_error)));
        }
    }

    protected void notifyListener(JSONObject response) {
        listener.onResponse(response);
    }
}
