/*
 * Implemented by the host activity; fragments pass a toolbar title and flags for the back button
 * and bottom navigation.
 */
package com.alvevo.view.listener

interface ToolbarBackbtnListener {
    fun getToolbarListener(title: String, backBtn: Boolean, bottomNav: Boolean)
}
