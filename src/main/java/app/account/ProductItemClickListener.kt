/*
 * Shows a ProductDialog for the tapped Product row in a StartProductFragment list, using the
 * fragment's context.
 */
package app.account

import android.view.View
import app.valrilor.dialog.ProductDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dratevio.network.data.Product

class ProductItemClickListener(val fragment: StartProductFragment) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val context = fragment.requireContext()
        // Every adapter item must be a Product, or this cast throws.
        val product = adapter.data[position] as Product
        ProductDialog(context, product).buildDialog().show()
    }

}
