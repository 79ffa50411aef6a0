/*
 * Checks the home list against the test server's catalogue: its four services are listed and one
 * opens, and an empty catalogue shows the no-data view.
 */
package com.alvevo.booking

import android.support.v7.widget.RecyclerView
import android.view.View
import com.alvevo.R
import com.alvevo.TestHost
import com.alvevo.view.activity.MainActivity
import com.alvevo.view.fragments.MassageDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : BookingBase() {

    @Test
    fun homeListsTheServersServicesAndOpensOne() {
        val list = v<RecyclerView>(R.id.recyclerView)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(View.GONE, v<View>(R.id.layoutNoData).visibility)
        open("Deep Tissue")
        assertTrue(screen is MassageDetailFragment)
        assertEquals("Deep Tissue", text(R.id.textTissue))
        assertEquals("\$70", text(R.id.textPrice))
    }

    @Test
    fun aServerWithNoServicesShowsTheNoDataView() {
        (TestHost.server.catalogue.services as MutableList).clear()
        main = TestHost.launch() as MainActivity
        assertEquals(View.VISIBLE, v<View>(R.id.layoutNoData).visibility)
        assertEquals("No data found", text(R.id.textnoData))
        assertEquals(View.GONE, v<View>(R.id.recyclerView).visibility)
    }
}
