/*
 * Holds nullable latitude, longitude and online flag, each null until assigned.
 */
package com.alvevo.model

class ModelFbDatabase {
   var lat:Double?=null
   var long:Double?=null
   var onlineStatus:Boolean?=null
}
