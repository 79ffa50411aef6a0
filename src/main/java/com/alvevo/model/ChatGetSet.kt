/*
 * Immutable holder for a chat entry's name, message text, time string and integer tag, all fixed
 * at construction.
 */
package com.alvevo.model

class ChatGetSet {

    val name: String

    val message: String

    val time: String

    val tag: Int


    constructor(name: String, message: String, time: String, tag: Int) {
        this.name = name
        this.message = message
        this.time = time
        this.tag = tag
    }

}
