/*
 * Models a guest login reply as nested immutable data classes. The top level carries a success
 * flag and a message, and its Data holds a token and a User, whose Subscription sits one level
 * deeper. Every property is non-nullable, and each class gets value-based equals, hashCode and
 * copy from being a data class.
 */
package com.valtavo.green.dataClass.responseModel

/**
 * Every field is a val, so a changed value means building a new instance, for example with copy.
 */
data class GuestLoginResponse(
    val data: Data,
    val message: String,
    val success: Boolean
)
{
    /**
     * Declared without inner, so Data keeps no reference to an enclosing response and outside code
     * names it GuestLoginResponse.Data.
     */
    data class Data(
        val token: String,
        val user: User
    ){
        /**
         * The declaration order of these properties fixes the componentN functions used in
         * destructuring, so reordering them changes what destructured values mean.
         */
        data class User(
            val app_version: String,
            val device_name: String,
            val device_token: String,
            val device_type: String,
            val device_unique_id: String,
            val email: String,
            val email_verification_status: Boolean,
            val firstname: String,
            val fullname: String,
            val have_active_subscription: Boolean,
            val is_profile_completed: Boolean,
            val lastname: String,
            val profilepic: String,
            val signup_type: String,
            val social_id: String,
            val subscription: Subscription,
            val user_device_id: String,
            val user_id: String,
            val wholesaler_user: String,
            val wholesaler_password: String

        ){
            /**
             * The fields ending in _ms are Long, while quantity is a String, so any arithmetic on
             * quantity needs a parse first.
             */
            data class Subscription(
                val auto_renew_product_id: String,
                val auto_renew_status: Boolean,
                val auto_renew_status_change_date_ms: Long,
                val cancellation_date_ms: Long,
                val environment: String,
                val expiration_intent: String,
                val expires_date_ms: Long,
                val is_expired: Boolean,
                val is_in_intro_offer_period: Boolean,
                val is_trial_period: Boolean,
                val notification_store: String,
                val notification_type: String,
                val original_purchase_date_ms: Long,
                val original_transaction_id: String,
                val product_id: String,
                val purchase_date_ms: Long,
                val quantity: String,
                val transaction_id: String
            )
        }
    }
}
