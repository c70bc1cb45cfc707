/*
 * Orders wholesaler servers by country name. A null server throws, and null country names sort
 * before any name.
 */
package com.valtavo.green.ui.activity

import com.valtavo.lib.wholesaler.WholesalerServer

class HomeActivityFilterWholesalerServerSortedBy<T> : Comparator<WholesalerServer?> {
    override fun compare(a: WholesalerServer?, b: WholesalerServer?): Int =
        compareValues(a!!.countryName, b!!.countryName)
}
