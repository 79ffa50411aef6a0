/*
 * Shows a provider's profile from a ModelUserInfo passed in the fragment arguments, and lets the
 * user open a chat or the provider's reviews. onCreateView inflates the layout, reads the user,
 * fills in gender, rating, review count and photo, and has the hosting activity put the full name
 * in the toolbar. The user is kept in a field because onClick later reads it to build the
 * arguments for ChatFragment or ReviewFragment, which it opens in main_container through the
 * activity's displayIt.
 */
package com.alvevo.view.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvevo.R
import com.alvevo.model.ModelUserInfo
import com.alvevo.util.design.CircleImageView
import com.alvevo.view.base.BaseFragment
import com.alvevo.view.listener.ToolbarBackbtnListener

class ProviderProfileFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootview: View
    /**
     * Set in onCreateView only when arguments exist; onClick relies on it being set by then.
     */
    private var userInfo: ModelUserInfo? = null
    private var toolbatListenr: ToolbarBackbtnListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview =
            inflater.inflate(R.layout.fragment_provider_profile, container, false)
        // The hosting activity must implement ToolbarBackbtnListener, or this cast throws
        // ClassCastException.
        toolbatListenr = mainActivityContext as ToolbarBackbtnListener
        if (arguments != null) {
            userInfo = arguments?.getParcelable<Parcelable>(USER_DETAIL()) as ModelUserInfo?
            // Messaging is not offered when opened from history tab "1" or "2"
            if (arguments!!.getString(HISTORY_TAB()) != null) {
                if (arguments?.getString(HISTORY_TAB())!!.equals("1") || arguments?.getString(
                        HISTORY_TAB()
                    )!!.equals("2")
                ) {
                    val btnSendmsg: Button = rootview.findViewById(R.id.btnSendMsg)
                    btnSendmsg.visibility = View.GONE
                }
            }
            val textGender: TextView = rootview.findViewById(R.id.textgender)
            textGender.text = userInfo!!.getGender()
            val ratingBar: RatingBar = rootview.findViewById(R.id.ratingbar)
            ratingBar.rating = userInfo?.getUserRating()?.toFloat()!!

            // The reviews label shows and is clickable unless the count is exactly 0.
            if (userInfo?.reviews == null || userInfo?.reviews != 0) {
                val reviewsText: TextView = rootview.findViewById(R.id.textReviews)
                reviewsText.setOnClickListener(this)
                val reviewstext: TextView = rootview.findViewById(R.id.textReviews)
                reviewstext.visibility = View.VISIBLE
                // Picks the word form, for example 1 gives "(1 review)" and 3 gives "(3 reviews)".
                if (userInfo?.reviews == null || userInfo?.reviews != 1) {
                    val reviewsText: TextView = rootview.findViewById(R.id.textReviews)
                    reviewsText.text = "(" + userInfo?.reviews.toString() + " reviews)"
                } else {
                    val reviewsText: TextView = rootview.findViewById(R.id.textReviews)
                    reviewsText.text = "(" + userInfo?.reviews.toString() + " review)"
                }

            } else {
                val reviewstext: TextView = rootview.findViewById(R.id.textReviews)
                reviewstext.visibility = View.GONE
            }
            val img: String? = userInfo!!.getProfilePicture()
            val userImage: CircleImageView = rootview.findViewById(R.id.imageProfile)
            setUserImage(img, userImage)
            // Toolbar title is first and last name joined by a space, such as "Ana Ruiz".
            toolbatListenr!!.getToolbarListener(
                userInfo!!.getFirstName().toString() + " " + userInfo!!.getLastName().toString(),
                true, false
            )
        }
        // The listener is attached even when there are no arguments, but a hidden button cannot be
        // clicked.
        val btnSendMsg: Button = rootview.findViewById(R.id.btnSendMsg)
        btnSendMsg.setOnClickListener(this)

        return rootview
    }

    /**
     * Routes clicks by view id; each branch builds a Bundle and pushes a new fragment into
     * main_container.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnSendMsg -> {
                val chatFragment = ChatFragment()
                val bundle = Bundle()
                // Job id is copied from this fragment's own arguments; Bundle.getInt returns 0
                // when the key is absent.
                bundle.putInt(JOB_ID(), arguments!!.getInt(JOB_ID()))
                bundle.putInt(RX_ID(), userInfo!!.userId!!)
                // A connection id is added only for a connected user, while the status flag is
                // always sent.
                if (userInfo!!.connectionStatus!!) {
                    bundle.putInt(CONNECTION_ID(), userInfo!!.connectionId!!)
                }
                bundle.putBoolean(STATUS_CONNECTION(), userInfo!!.connectionStatus!!)
                chatFragment.arguments = bundle
                mainActivityContext.displayIt(
                    chatFragment,
                    R.id.main_container,
                    "",
                    true
                )
            }
            R.id.textReviews -> {
                val reviewFragment = ReviewFragment()
                val bundle = Bundle()
                // The provider's user id is what ReviewFragment receives under the review key.
                bundle.putInt(REVIEW_ID(), userInfo!!.userId!!)
                reviewFragment.arguments = bundle
                mainActivityContext.displayIt(
                    reviewFragment,
                    R.id.main_container,
                    "",
                    true
                )
            }

        }
    }

    fun setUserImage(url: String?, imageView: ImageView) {
        // A null or empty URL skips loading, so the image keeps whatever the layout set.
        if (url != null && url.length != 0) {
            // The same drawable shows while loading and if the load fails.
            val options = RequestOptions()
                .placeholder(R.drawable.ic_add_image)
                .error(R.drawable.ic_add_image)
            Glide.with(activity!!)
                .setDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
        }
    }
}
