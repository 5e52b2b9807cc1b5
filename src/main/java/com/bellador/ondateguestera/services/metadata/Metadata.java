/*
 * Immutable artist and song pair, built by RadioService from each stream title and passed to
 * listeners.
 */
package com.bellador.ondateguestera.services.metadata;

public class Metadata {

    private final String artist;
    private final String song;

    public Metadata(String artist, String song) {
        this.artist = artist;
        this.song = song;
    }

    public String getArtist() {
        return artist;
    }

    public String getSong() {
        return song;
    }
}
