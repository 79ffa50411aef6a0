/*
 * Holds the comments and rating left on a history job. Both are plain strings, the rating
 * included, and each stays null when its JSON key is absent.
 */
package com.alvevo.model.history

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelHistoryFeedback {
    @SerializedName("comments")
    @Expose
    private var comments: String? = null
    @SerializedName("rating")
    @Expose
    private var rating: String? = null

    fun getRating(): String? {
        return rating
    }

    fun setRating(rating: String) {
        this.rating = rating
    }

    fun getComments(): String? {
        return comments
    }

    fun setComments(comments: String) {
        this.comments = comments
    }
}
