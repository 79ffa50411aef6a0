/*
 * Immutable holder for one chat entry: sender name, message text, time and an integer tag.
 */
package com.alvevo

class ChatGetSet (val name:String, val message:String , val time:String ,val tag:Int)
