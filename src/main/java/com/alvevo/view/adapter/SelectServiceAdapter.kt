/*
 * Shows a list of services in which each row's look follows the item's servicelistChk flag:
 * checked rows get a green title and a visible icon, and unchecked rows get a black title and a
 * hidden icon. Tapping a row flips that flag on the shared list item and then calls
 * notifyDataSetChanged. Every row is then rebound from the list, so the flags decide how rows
 * look.
 */
package com.alvevo.view.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alvevo.R
import com.alvevo.model.ModelServiceData
import com.alvevo.view.activity.MainActivity

import java.util.ArrayList

/**
 * The adapter changes the selection flag on items of the list it was given, so the caller sees the
 * current selection in its own list.
 */
class SelectServiceAdapter(
    val mainActivityContext: MainActivity,

    val massageList: ArrayList<ModelServiceData>


) : RecyclerView.Adapter<SelectServiceAdapter.ViewHolder>() {
    /**
     * Holds the title color of the row bound last; each bind overwrites it before it is used, so
     * it carries nothing from one row to the next.
     */
    private var colorText: String = "#000000"

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textService = view.findViewById(R.id.textService) as TextView
        var mainLayout = view.findViewById(R.id.mainLayout) as RelativeLayout
        var imageViewSrvice = view.findViewById(R.id.imageViewSrvice) as ImageView


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_service, parent, false)
        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        return massageList!!.size
    }

    var chkItem = -1
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The flag is unwrapped with !!, so an item whose servicelistChk is null throws as soon as
        // its row is bound.
        val servicelistChk_2 = massageList!!.get(position).getServicelistChk()!!
        if (servicelistChk_2) {
            colorText = "#91d5ac"

            holder.imageViewSrvice.visibility = View.VISIBLE
            holder.textService.setTextColor(Color.parseColor(colorText))
            holder.textService.setText(massageList!!.get(position).getTitle())
        } else {
            colorText = "#000000"

            holder.imageViewSrvice.visibility = View.GONE
            holder.textService.setTextColor(Color.parseColor(colorText))
            holder.textService.setText(massageList!!.get(position).getTitle())

        }

        // Toggles the selection of the tapped service and redraws the list
        holder.mainLayout.setOnClickListener {

            // The listener captures the position from bind time; this check skips the toggle when
            // the list has since shrunk to that size or below.
            if (position < massageList!!.size) {
                if (massageList!!.get(position).getServicelistChk()!!) {
                    massageList!!.get(position).setServicelistChk(false)
                } else {
                    massageList!!.get(position).setServicelistChk(true)
                }
            }
            holder.textService.setTextColor(mainActivityContext!!.resources.getColor(R.color.color_green))
            holder.imageViewSrvice.visibility = View.VISIBLE

            // Rebinding every row redraws each one from its flag, so the green color and visible
            // icon set just above give way to whatever the toggled flag now says.
            notifyDataSetChanged()


        }


    }


}
