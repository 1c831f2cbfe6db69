package com.lorvovia.fcmsender.model;

/**
 * The GooglePlayApp model contains all the essential information of a Google Play app.
 */
public class GooglePlayApp extends SerializableModel implements Cloneable {

    /**
     * Gson serializes these fields by name through SerializableModel, so renaming a field changes
     * its JSON key.
     */
    private String name;
    private String overview;
    private String youtubeVideoId;
    private String playStorePackage;

    /**
     * Constructor of GooglePlayApp object.
     *
     * @param name            The name of the Google Play app.
     * @param overview        The overview of the Google Play app.
     * @param youtubeVideoId  The YouTube video ID of the Google Play app.
     * @param playStorePackage The Google Play Store package ID of the Google Play app.
     */
    public GooglePlayApp(String name, String overview, String youtubeVideoId, String playStorePackage) {

        // The constructor goes through the setters, so a subclass that overrides a setter also
        // changes construction.
        setName(name);
        setOverview(overview);
        setYoutubeVideoId(youtubeVideoId);
        setPlayStorePackage(playStorePackage);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public String getPlayStorePackage() {
        return playStorePackage;
    }

    public void setPlayStorePackage(String playStorePackage) {
        this.playStorePackage = playStorePackage;
    }
}
