/*
 * Reads the JSON object's "tags" array once, in the constructor, into a list of strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag names of the server's "tags" array, in order.
 */
public class TagsResponse {

    private List<String> tags = new ArrayList<String>();

    public TagsResponse(JSONObject obj) throws JSONException {
        // getJSONArray throws JSONException when the key is missing or is not an array, so no
        // half-built object is returned.
        JSONArray array = obj.getJSONArray("tags");
        for (int i = 0; i < array.length(); i++) {
            tags.add(array.getString(i));
        }
    }

    public List<String> getTags() {
        // Returns the field itself, so a caller's changes show up in this object.
        return tags;
    }
}
