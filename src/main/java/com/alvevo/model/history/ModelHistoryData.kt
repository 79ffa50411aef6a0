/*
 * Groups the history entries returned by the server into upcoming, in-progress and completed
 * lists, each read by Gson from its own JSON key.
 */
package com.alvevo.model.history

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelHistoryData {
    /**
     * The key spelling must match the server field, and a list stays null, not empty, when its key
     * is missing from the response.
     */
    @SerializedName("upcomming")
    @Expose
    private var upcomming: ArrayList<ModelHisrtoyTab>? = null
    @SerializedName("progress")
    @Expose
    private var progress: ArrayList<ModelHisrtoyTab>? = null
    @SerializedName("completed")
    @Expose
    private var completed: ArrayList<ModelHisrtoyTab>? = null

    fun getUpcomming(): ArrayList<ModelHisrtoyTab>? {
        return upcomming
    }

    fun setUpcomming(upcomming: ArrayList<ModelHisrtoyTab>) {
        this.upcomming = upcomming
    }

    fun getProgress(): ArrayList<ModelHisrtoyTab>? {
        return progress
    }

    fun setProgress(progress: ArrayList<ModelHisrtoyTab>) {
        this.progress = progress
    }

    fun getCompleted(): ArrayList<ModelHisrtoyTab>? {
        return completed
    }

    fun setCompleted(completed: ArrayList<ModelHisrtoyTab>) {
        this.completed = completed
    }
}
