/*
 * Callback with one method for each subscription outcome: basic, premium or no plan.
 */
package com.valtavo.green.interfaces

interface CheckPurchaseListener {
    fun isBasicPurchaseListener()
    fun isPremiumPurchaseListener()
    fun notSubscribedAnyPlan()

}
