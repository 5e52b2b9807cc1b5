package com.bellador.ondateguestera.videos

/**
 * A video of the panel's list (`video-app/{id}`: video_url, video_titulo) and also the answer of
 * YouTube's oEmbed for its URL (title, thumbnail_url).
 */
class VideoModel {
    /**
     * Every field is nullable, and each of the two responses fills only its own pair.
     */
    var video_url: String? = null
    var video_titulo: String? = null
    var title: String? = null
    var thumbnail_url: String? = null
}
