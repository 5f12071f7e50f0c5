/*
 * Reads one status object from a JsonReader positioned at its start, taking "code" and
 * "description" and skipping any other field.
 */
package app.billing;

import android.util.JsonReader;

import java.io.IOException;

public class ResponseStatus {
    public int code;
    public String description;

    public ResponseStatus(JsonReader reader) throws IOException {
        // Defaults apply to missing fields; for example {"description":"x"} yields code 3 and
        // description "x".
        int code = 3;
        String description = "";
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "description":
                    description = reader.nextString();
                    break;
                case "code":
                    code = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        this.code = code;
        this.description = description;
    }
}
