/*
 * Lists services as rows of a title and an image, and opens a detail screen when a row is tapped.
 * onBindViewHolder sets the title and either loads the image through setUserImage with Glide or
 * clears the ImageView. It then attaches a click listener that puts the whole service list and the
 * tapped position into MassageDetailFragment's arguments bundle and asks MainActivity to display
 * it.
 */
package com.alvevo.view.adapter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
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
import com.alvevo.util.ICOnstants
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.MassageDetailFragment

/**
 * Both constructor values are nullable, but every use applies !!. Binding with a null list, or
 * loading or clearing an image with a null activity, throws.
 */
class HomeAdapter(val activity: MainActivity?, val modelServiceData: ArrayList<ModelServiceData>?) : RecyclerView.Adapter<HomeAdapter.ViewHolder>(), ICOnstants {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_home, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelServiceData!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val getData = modelServiceData!![position]
        holder.massageName.text = getData.getTitle()
        // serviceImage must be non-null here. An empty value skips loading and clears what a
        // recycled row showed.
        if (getData.getServiceImage()!!.isNotEmpty()) {
            setUserImage(getData.getServiceImage(), holder.imageView)

        } else Glide.with(activity!!).clear(holder.imageView)
        holder.parentLayout.setOnClickListener {
            val massageDetailFragment = MassageDetailFragment()
            val bundle = Bundle()
            // The fragment receives the full list under MASSAGE_DETAIL() and the bound index under
            // POSITION(), rather than only the tapped item.
            bundle.putParcelableArrayList(MASSAGE_DETAIL(), modelServiceData)
            bundle.putInt(POSITION(), position)
            massageDetailFragment.arguments = bundle
            activity!!.displayIt(massageDetailFragment, R.id.main_container, "", true)
        }

    }


    fun setUserImage(url: String?, imageView: ImageView) {
        // Null or empty urls are ignored, leaving whatever the ImageView already shows.
        // Glide.with(activity) ties the load to the activity's lifecycle.
        if (url != null && url.isNotEmpty()) {
            val options: RequestOptions = RequestOptions()
            Glide.with(activity!!).setDefaultRequestOptions(options).load(url).into(imageView)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageTissue)
        val massageName: TextView = view.findViewById(R.id.textTissue)
        var parentLayout: RelativeLayout = view.findViewById(R.id.parentLayout)

    }
}
