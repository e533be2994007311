/*
 * Gives each subclass instance one Gson object for all of its JSON output.
 */
package app.json;

import com.google.gson.Gson;

public abstract class GsonBase {
    public final Gson gson = new Gson();
}
