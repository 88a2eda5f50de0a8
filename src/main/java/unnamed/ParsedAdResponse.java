/*
 * Bundles an ss6, its JSON, a key and an EventBuilder in final fields that the constructor sets
 * once, without copies or null checks.
 */
package unnamed;

import org.json.JSONObject;

public final class ParsedAdResponse {
    public final ss6 ad;
    public final JSONObject json;
    public final String key;
    public final EventBuilder eventBuilder;

    public ParsedAdResponse(ss6 ad, JSONObject json, String key, EventBuilder eventBuilder) {
        this.ad = ad;
        this.json = json;
        this.key = key;
        this.eventBuilder = eventBuilder;
    }
}
