/*
 * Supplies fixed string and integer values through default interface methods, so any class that
 * implements ICOnstants can call them without writing its own bodies. Most methods return their
 * own name as a string. The status methods, apart from STATUS_CONNECTION, and USERTYPE instead
 * return short codes. The two message methods return integers.
 */
package com.alvevo.util

/**
 * Holds no state, and each method returns the same literal on every call. An implementing class
 * can still override any of them and change what its callers get.
 */
interface ICOnstants {
    fun PROFILEMODEL(): String {
        return "PROFILEMODEL"
    }
    fun MASSAGE_DETAIL(): String {
        return "MASSAGE_DETAIL"
    }
    fun JOBADD_DETAIL(): String {
        return "JOBADD_DETAIL"
    }
    fun HISTORY_DETAIL(): String {
        return "HISTORY_DETAIL"
    }

    fun APPOINTMENT_DETAIL(): String {
        return "APPOINTMENT_DETAIL"
    }

    fun USER_DETAIL(): String {
        return "USER_DETAIL"
    }
    fun JOB_ID(): String {
        return "JOB_ID"
    }
    fun RX_ID(): String {
        return "RX_ID"
    }
    fun CARD_DETAIL(): String {
        return "CARD_DETAIL"
    }
    fun ADDCARD(): String {
        return "ADDCARD"
    }

    /**
     * The value returned here is "AC", not the method's name, so any comparison or stored status
     * has to use the returned code. The same holds for the cancel, reject, start and end methods
     * below.
     */
    fun STATUS_ACCEPT(): String {
        return "AC"
    }
    fun STATUS_CONNECTION(): String {
        return "STATUS_CONNECTION"
    }
    fun STATUS_CANCEL(): String {
        return "C"
    }
    fun STATUS_REJECT(): String {
        return "R"
    }

    fun STATUS_STARTJOB(): String {
        return "IP"
    }
    fun STATUS_ENDJOB(): String {
        return "Com"
    }
    fun CONNECTION_ID(): String {
        return "CONNECTION_ID"
    }
    fun SENDER_ID(): String {
        return "SENDER_ID"
    }

    fun BADGECOUNT(): String {
        return "BADGECOUNT"
    }
    fun CHATLOAD(): String {
        return "CHATLOAD"
    }
    fun NOTILOAD(): String {
        return "NOTILOAD"
    }
    fun PROFILE_CHECK(): String {
        return "PROFILE_CHECK"
    }
    fun NOTI_ID(): String {
        return "NOTI_ID"
    }
    fun REVIEW_ID(): String {
        return "REVIEW_ID"
    }
    fun NOTI_STATUS(): String {
        return "NOTI_STATUS"
    }
    fun MARKER_IMAGE(): String {
        return "MARKER_IMAGE"
    }
    /**
     * Returns the one-letter code "U" rather than "USERTYPE", unlike the key-style methods around
     * it.
     */
    fun USERTYPE(): String {
        return "U"
    }
    fun EDITPROFILEMODEL(): String {
        return "EDITPROFILEMODEL"
    }
    fun HISTORY_TAB(): String {
        return "HISTORY_TAB"
    }
    fun FORWARD_STATUS(): String {
        return "FORWARD_STATUS"
    }
    fun SETTINGLINK(): String {
        return "SETTINGLINK"
    }
    fun SETTINGTITLE(): String {
        return "SETTINGTITLE"
    }


    fun PAYMENT(): String {
        return "PAYMENT"
    }
    /**
     * MSG_SELF and MSG_OTHER return 0 and 1. If they were made equal, the two cases could no
     * longer be told apart.
     */
    fun MSG_SELF(): Int {
        return 0
    }

    fun MSG_OTHER(): Int {
        return 1

    }
    fun POSITION(): String {
        return "POSITION"
    }

}
