/*
 * Volley POST request for tag lists that sends form parameters and turns a JSON reply into a
 * TagsResponse. Only a "status" of "ok" produces a success. Any other status, a missing status or
 * invalid JSON yields a VolleyError carrying the generic connection-error string, with the details
 * only logged. Delivery to the listener follows the same deliverResponse path as other Volley
 * requests.
 */
package unnamed;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.snowfallmobile.diy.gifts.R;
import com.zumzet.letsplaydiy.LetsPlayDiyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsListPostRequest extends Request<TagsResponse> {

    private Listener<TagsResponse> listener;

    private Map<String, String> params;

    @Override
    protected void deliverResponse(TagsResponse object) {
        notifyListener(object);
    }

    public TagsListPostRequest(String url, Map<String, String> params,
                           Listener<TagsResponse> listener, ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
    }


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
    protected Response<TagsResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the platform default charset, ignoring any charset in the response
            // headers.
            String jsonString = new String(response.data);
            JSONObject obj = new JSONObject(jsonString);

            // getString throws JSONException when "status" is missing, so that case lands in the
            // catch below rather than here.
            if(obj.getString("status").equalsIgnoreCase("ok"))
                return Response.success(new TagsResponse(obj),
                        HttpHeaderParser.parseCacheHeaders(response));
            else
            {
                // The server's "error" text is only logged; the caller sees the generic message.
                Log.d("TagsListPostRequest", obj.optString("error"));
                return Response.error(new VolleyError(LetsPlayDiyApplication.a().getString(R.string.dialog_connection_error)));
            }
        }
        catch (JSONException je) {
            Log.d("TagsListPostRequest", je.toString());
            return Response.error(new VolleyError(LetsPlayDiyApplication.a().getString(R.string.dialog_connection_error)));
        }
    }

    /**
     * Runs on the main thread via deliverResponse and only for successful parses.
     */
    protected void notifyListener(TagsResponse response) {
        listener.onResponse(response);
    }
}
