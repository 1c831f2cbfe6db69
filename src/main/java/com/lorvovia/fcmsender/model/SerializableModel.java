package com.lorvovia.fcmsender.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * A particular class should be classified as a serializable class if it needs to be converted into JSON type data format of string.
 */
public abstract class SerializableModel {

    /**
     * Created on first use and then shared by every model class.
     */
    private static Gson gson;

    /**
     * Returns a JSON string that represents the specified Java object.
     *
     * @return A JSON string that represents the specified Java object.
     */
    public String toJSON() {
        setupGson();
        // Serializes the fields of the runtime subclass, pretty-printed across several lines.
        return gson.toJson(this);
    }

    /**
     * Parses the specified JSON string into a Java object.
     *
     * @param serializedJSON String which contains data in JSON format.
     * @param classOfT The type of the desired object.
     *
     * @return An object of type Java object.
     */
    public static <T> T deserialize(String serializedJSON, Class<T> classOfT) {
        setupGson();
        // Gson returns null for null or empty input instead of throwing.
        return gson.fromJson(serializedJSON, classOfT);
    }

    /**
     * Creates a Gson instance.
     */
    private static void setupGson() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().create();
        }
    }
}
