/*
 * Fills a ViewPager with service pages, taken from modelServiceData when it has items and from
 * servicesName otherwise. getCount makes the same choice, so positions match the list in use. Each
 * page inflates pager_item, loads the service image through Glide and sets the title. On
 * modelServiceData pages a close button, shown only when crossChk is "1", opens a confirm dialog.
 * On yes the item goes to the PagerListener set through callPagerListener, and the pager is told
 * its data changed.
 */
package com.alvevo.view.adapter

import android.support.v7.app.AlertDialog
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvevo.R
import com.alvevo.model.ModelServiceData
import com.alvevo.model.ModelServiceName
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.listener.PagerListener

import java.util.ArrayList

class ViewPagerAdapter(
    val mainActivityContext: MainActivity,
    val servicesName: List<ModelServiceName>,
    val modelServiceData: ArrayList<ModelServiceData>,
    val crossChk: String

) : PagerAdapter() {

    override fun getCount(): Int {
        return if (modelServiceData.isEmpty()) {
            servicesName.size
        } else {
            modelServiceData.size
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The inflated page root is itself the key that instantiateItem returns, so a page matches
        // only its own view; the cast throws if that root is not a RelativeLayout.
        return view == `object` as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.pager_item, container, false)

        // Same choice as getCount: a non-empty modelServiceData always takes precedence over
        // servicesName.
        if (modelServiceData.size > 0) {

            setUserImage(
                modelServiceData[position].getServiceImage(),
                view.findViewById(R.id.img_pager_item)
            )

            view.findViewById<TextView>(R.id.textTissue).text =
                modelServiceData[position].getTitle()

            // The close button is only shown when crossChk is "1"
            if (crossChk == "1") {
                view.findViewById<ImageView>(R.id.imageViewClose).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.imageViewClose).visibility = View.GONE

            }

            // The listener is attached even while the button is hidden, and it captures the item
            // at this position when the page is created.
            view.findViewById<ImageView>(R.id.imageViewClose).setOnClickListener {
                delServiceMethode(modelServiceData[position])
            }

            container.addView(view)
        } else if (servicesName.size > 0) {

            setUserImage(
                servicesName[position].getServiceImage(),
                view.findViewById(R.id.img_pager_item)
            )

            view.findViewById<TextView>(R.id.textTissue).text =
                servicesName[position].getTitle()

            view.findViewById<ImageView>(R.id.imageViewClose).visibility = View.GONE
            container.addView(view)

        }

        return view
    }

    /**
     * A null or empty URL is skipped, which leaves the ImageView as the layout set it; otherwise
     * ic_add_image shows while loading and on failure.
     */
    fun setUserImage(url: String?, imageView: ImageView) {

        if (url != null && !url.isEmpty()) {


            val options = RequestOptions()
            options.placeholder(R.drawable.ic_add_image)
            options.error(R.drawable.ic_add_image)

            Glide.with(mainActivityContext!!)
                .setDefaultRequestOptions(options)
                .load(url)
                .into(imageView)

        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap, so the user must choose yes or
     * no. The adapter never removes the item itself; on yes it hands the item to the listener, and
     * with no listener set only the refresh runs.
     */
    fun delServiceMethode(modelServiceData: ModelServiceData) {

        val builder = AlertDialog.Builder(mainActivityContext!!)
        builder.setMessage(mainActivityContext!!.getString(R.string.are_you_sure_want_to_del_service))
            .setCancelable(false)
            .setPositiveButton(mainActivityContext!!.getString(R.string.yes)) { dialog, id ->

                dialog.cancel()
                if (pagerListener != null) pagerListener!!.removeMassage(modelServiceData)

                // Makes the pager read getCount again after the listener may have changed the
                // list.
                notifyDataSetChanged()


            }
            .setNegativeButton(mainActivityContext!!.getString(R.string.no)) { dialog, id ->
                dialog.cancel()

            }
        val alert = builder.create()
        alert.show()
    }

    var pagerListener: PagerListener? = null


    /**
     * Must be called before a delete is confirmed for the removal to reach the listener.
     */
    fun callPagerListener(pagerListener: PagerListener) {
        this.pagerListener = pagerListener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the root view that instantiateItem added and returned as the page key.
        container.removeView(`object` as RelativeLayout)
    }

}
