/*
 * Holds the app-wide, top-level values that other code refers to by name instead of repeating
 * literals. These cover ad unit ids, keys for locally stored settings, remotely fetched config
 * keys, integer and string protocol codes, intent extra names, result and HTTP codes, purchase
 * product ids and language codes and names. All but one are compile-time `const val`s, so their
 * values are copied into the code that uses them. The exception is `WHOLESALER_API_DOMAIN`, a
 * computed property that reads a system property on every access.
 */
package com.valtavo.green.utils

/**
 * Each ad format has a TESTING and a LIVE id that share a suffix, so picking a build's ids means
 * switching every pair together.
 */
const val AD_INTERSTITIAL_TESTING = "ca-app-pub-3940256099942544/1033173712"
const val AD_BANNER_TESTING = "ca-app-pub-3940256099942544/6300978111"
const val AD_NATIVE_TESTING = "ca-app-pub-3940256099942544/2247696110"
const val AD_APP_OPEN_TESTING = "ca-app-pub-3940256099942544/9257395921"

const val AD_INTERSTITIAL_LIVE = "YOUR_INTERSTITIAL_AD_UNIT_ID"
const val AD_BANNER_LIVE = "YOUR_BANNER_AD_UNIT_ID"
const val AD_NATIVE_LIVE = "YOUR_NATIVE_AD_UNIT_ID"
const val AD_APP_OPEN_LIVE = "YOUR_APP_OPEN_AD_UNIT_ID"

const val PRIVACY_POLICY_URL = "https://provider.example/privacy-policy.html"
const val TERMS_OF_USE_URL = "https://provider.example/terms-of-use.html"
const val SUPPORT_URL = "https://provider.example/support_widget.html"
const val SUPPORT_URL_TV = "https://support.provider.example/support/tickets/new"


/**
 * These strings are the stored key names themselves. Changing a value, not the constant name,
 * changes which key is read and written, and data saved under the old key is no longer found.
 */
const val PREFS_USER_DATA = "USER_DATA"
const val PREFS_AUTH_TOKEN = "AUTH_TOKEN"
const val PREFS_IS_CONNECTED_TO_SERVER = "IS_CONNECTED_TO_SERVER"
const val PREFS_SELECTED_SERVER = "SELECTED_SERVER"
const val PREFS_SELECTED_SERVER_TYPE = "SELECTED_SERVER_TYPE"
const val PREFS_CONNECTION_START_TIME = "CONNECTION_START_TIME"


const val PREFS_PREMIUM_COUNTRY_LIST = "PREMIUM_COUNTRY_LIST"
const val PREFS_INTERSTITIAL_ADS_COUNT = "INTERSTITIAL_ADS_COUNT"
const val PREFS_ENCRYPTION_KEY = "ENCRYPTION_KEY"
const val PREFS_IS_APP_OPEN_SECOND_TIME = "IS_APP_OPEN_SECOND_TIME"
const val PREFS_IS_APP_REOPEN = "IS_APP_REOPEN"
const val PREFS_IS_SHOW_BANNER_ADS = "IS_SHOW_BANNER_ADS"
const val PREFS_IS_SHOW_INTERSTITIAL_ADS = "IS_SHOW_INTERSTITIAL_ADS"
const val PREFS_IS_SHOW_OPEN_ADS = "IS_SHOW_OPEN_ADS"
const val PREFS_IS_SHOW_NATIVE_ADS = "IS_SHOW_NATIVE_ADS"

const val PREFS_IS_SHOW_ALL_ADS = "IS_SHOW_ALL_ADS"
const val PREFS_IS_FIRST_TIME_APP_OPEN = "IS_FIRST_TIME_APP_OPEN"
/**
 * The stored string keeps its PREFS_ prefix, as at 138 and 209, so the value must not be "tidied"
 * to match the other keys.
 */
const val PREFS_IS_USER_RATING_DONE = "PREFS_IS_USER_RATING_DONE"

const val PREFS_IS_USER_RATING_CLICKED_HOME = "IS_USER_RATING_CLICKED_HOME"
const val PREFS_IS_USER_RATING_CLICKED_REPORT = "IS_USER_RATING_CLICKED_REPORT"

const val PREFS_LAST_TIMESTAMP = "LAST_TIMESTAMP"
const val PREFS_APP_SUBSCRIBED = "APP_SUBSCRIBED"

const val PREFS_IS_STORE_SUBSCRIPTION_API_CALL = "IS_STORE_SUBSCRIPTION_API_CALL"

const val PREFS_APP_LANGUAGE = "APP_LANGUAGE"

const val PREFS_IS_DIRECT_SERVER_CHANGED = "IS_DIRECT_SERVER_CHANGED"

const val PREFS_INTRO_PAGE_DATA = "INTRO_PAGE_DATA"

const val PREFS_IS_USER_AGREE_TO_DATA_PRIVACY = "IS_USER_AGREE_TO_DATA_PRIVACY"

const val PREFS_APP_VERSION_CODE = "APP_VERSION_CODE"

const val PREFS_IS_BASIC_USER = "IS_BASIC_USER"

// firebase data keys
const val FBK_SALES_PAGE = "SalesPage"
/**
 * Remote keys use their own spelling and often pair with a local key of a different form, e.g.
 * `IsBasicServerFree` at 72 with `IS_BASIC_SERVER_FREE` at 73, and `launchSalesPageDisplayCount`
 * at 132 with 131.
 */
const val FBK_SALES_LAUNCH_PAGE = "SalesLaunchPage"
const val FBK_NOTIFICATION_PAGE = "NotificationPage"
const val FBK_SALES_LIMITED_OFFER_PAGE = "LimitedOfferSalesPage"
const val FBK_IS_FORCE_IN_APP_UPDATE = "IsForceInAppUpdate"
const val FBK_FREE_TRIAL = "FreeTrialPage"
const val FBK_NEW_SALES_PAGE = "NewSalesPage"
const val FBK_INTRO_PAGE = "IntroPage"
const val FBK_ADS_STRATEGY = "AdsStrategy"
const val FBK_IS_BASIC_SERVER_FREE = "IsBasicServerFree"
const val PREFS_IS_BASIC_SERVER_FREE = "IS_BASIC_SERVER_FREE"
const val FBK_SERVER_STRENGTH = "ServerStrength"
const val PREFS_SERVER_STRENGTH = "SERVER_STRENGTH"

/**
 * Each code in the chain is one more than the one before, giving IKEv2 1, WIREGUARD 2, SHADOWSOCKS
 * 3 and the next two 4 and 5. Inserting a link shifts every later value.
 */
const val IKEv2 = 1
const val WIREGUARD = IKEv2 + 1
const val SHADOWSOCKS = WIREGUARD + 1
/**
 * OPENVPN is fixed at 0 outside the chain. Starting the chain at 0 would make it collide with
 * IKEv2.
 */
const val OPENVPN = 0
const val NP = SHADOWSOCKS + 1
const val XR = NP + 1

const val INTENT_PASS_CODE = "PASS_CODE"
const val INTENT_PASS_SERVER_CODE = "PASS_SERVER_CODE"
const val INTENT_PASS_SERVER_DETAILS = "SERVER_DETAILS"
const val INTENT_PASS_START_TIME = "START_TIME"
const val INTENT_PASS_SERVER_FLAG = "PASS_SERVER_FLAG"
const val INTENT_PASS_SERVER_NAME = "SERVER_NAME"
const val INTENT_PASS_SERVER_TYPE = "SERVER_TYPE"
const val INTENT_PASS_WEBSITE_URL = "WEBSITE_URL"

/**
 * Result codes must stay distinct from each other so a receiver can tell which source sent a
 * result.
 */
const val RESULT_CODE_FROM_ADAPTER = 100
const val RESULT_CODE_VPN_CONNECTION_CLICK = 103
const val RESULT_CODE_SERVER_LOCATION_CLICK = 104

/**
 * Standard HTTP status codes: 200 OK and 401 Unauthorized.
 */
const val SUCCESS_CODE = 200
const val UNAUTHORIZED_CODE = 401

const val BASIC = "BASIC"
const val PREMIUM = "PREMIUM"
const val FREE = "FREE"

/**
 * These lowercase names are separate from the integer codes above, since Kotlin is case-sensitive
 * (`openvpn` is not `OPENVPN`). There are nine strings against six integers, so this file gives no
 * one-to-one mapping between them.
 */
const val ikev2 = "ikev2"
const val wg = "wg"
const val l2tp = "l2tp"
const val openvpn = "openvpn"
const val openvpn2 = "openvpn2"
const val naive_proxy = "naive_proxy"
const val ss2 = "ss2"
const val https_proxy = "https_proxy"
const val xray = "xray"


/**
 * The underscores make EVENT_CONNECTED a suffix and EVENT_BASIC/EVENT_PREMIUM prefixes. For
 * example, "Basic_" + "Paris" + "_Connected" gives "Basic_Paris_Connected".
 */
const val EVENT_CONNECTED = "_Connected"
const val EVENT_BASIC = "Basic_"
const val EVENT_PREMIUM = "Premium_"
const val EVENT_SMART_LOCATION = "SmartLocation"

const val EVENT_BASIC_MONTHLY_PURCHASED = "Basic_Monthly_Purchased"
const val EVENT_BASIC_YEARLY_PURCHASED = "Basic_Yearly_Purchased"
const val EVENT_BASIC_LIFETIME_PURCHASED = "Basic_Lifetime_Purchased"

const val EVENT_PREMIUM_MONTHLY_PURCHASED = "Premium_Monthly_Purchased"
const val EVENT_PREMIUM_YEARLY_PURCHASED = "Premium_Yearly_Purchased"

const val EVENT_OFFER_YEARLY_PURCHASED = "Offer_Yearly_Purchased"
/**
 * This remote flag and its local key follow the same pairing as the FBK block.
 */
const val FBK_SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH = "ShowSalesLaunchPageAfterSplash"
const val PREFS_SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH = "SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH"

const val PREFS_SALES_LAUNCH_PAGE_DISPLAY_COUNT = "SALES_LAUNCH_PAGE_DISPLAY_COUNT"
const val FBK_SALES_LAUNCH_PAGE_DISPLAY_COUNT = "launchSalesPageDisplayCount"

const val PREFS_NOTIFICATION_PAGE_DATA = "NOTIFICATION_PAGE_DATA"
const val PREFS_SALES_PAGE_DATA = "SALES_PAGE_DATA"
const val PREFS_BASIC_COUNTRY_LIST = "BASIC_COUNTRY_LIST"
const val PREFS_ALL_PREMIUM_COUNTRY_LIST = "ALL_PREMIUM_COUNTRY_LIST"
const val PREFS_IS_RUSSIAN_USER = "PREFS_IS_RUSSIAN_USER"

const val PREFS_FREE_TRIAL_PAGE_DATA = "FREE_TRIAL_PAGE_DATA"
const val PREFS_NEW_SALES_PAGE_DATA = "NEW_SALES_PAGE_DATA"

const val PREFS_IS_NOTIFICATION_SCREEN_DISPLAYED = "IS_NOTIFICATION_SCREEN_DISPLAYED"
const val PREFS_SALES_LUNCH_DATA = "SALES_LUNCH_DATA"
const val PREFS_SALES_LIMITED_OFFER_DATA = "SALES_LIMITED_OFFER_DATA"

// in-app purchase product ids
const val basicMonthly = "com.appvpn.super.unlimited.proxy.month"
/**
 * Product ids must match the store's product ids character for character, or lookups for that
 * product find nothing.
 */
const val basicYearly = "com.appvpn.super.unlimited.proxy.year"
const val basicLifetime = "com.appvpn.super.unlimited.proxy.lifetm"

const val premiumMonthly = "com.appvpn.super.unlimited.proxy.monthp"
const val premiumYearly = "com.appvpn.super.unlimited.proxy.yearp"


const val offerYearly = "com.appvpn.super.unlimited.proxy.yrdis"

const val OPEN_ADS_LOADING_TIME_OUT = 5000L

/**
 * Codes pair with the display names below by suffix. "zh-rTW" uses the Android resource-qualifier
 * form, with the region prefixed by "r". "in" is the older Java code for Indonesian.
 */
const val LANGUAGE_CODE_ARABIC = "ar"
const val LANGUAGE_CODE_CHINESE_SIMPLIFIED = "zh"
const val LANGUAGE_CODE_CHINESE_TRADITIONAL = "zh-rTW"
const val LANGUAGE_CODE_ENGLISH = "en"
const val LANGUAGE_CODE_FRENCH = "fr"
const val LANGUAGE_CODE_GERMAN = "de"
const val LANGUAGE_CODE_HINDI = "hi"
const val LANGUAGE_CODE_INDONESIAN = "in"
const val LANGUAGE_CODE_JAPANESE = "ja"
const val LANGUAGE_CODE_KOREAN = "ko"
const val LANGUAGE_CODE_RUSSIAN = "ru"
const val LANGUAGE_CODE_SPANISH = "es"

/**
 * The names are in the same order as the codes, so a new language needs an entry in both blocks.
 */
const val LANGUAGE_ARABIC = "Arabic"
const val LANGUAGE_CHINESE_SIMPLIFIED = "Chinese Simplified"
const val LANGUAGE_CHINESE_TRADITIONAL = "Chinese Traditional"
const val LANGUAGE_ENGLISH = "English"
const val LANGUAGE_FRENCH = "French"
const val LANGUAGE_GERMAN = "German"
const val LANGUAGE_HINDI = "Hindi"
const val LANGUAGE_INDONESIAN = "Indonesian"
const val LANGUAGE_JAPANESE = "Japanese"
const val LANGUAGE_KOREAN = "Korean"
const val LANGUAGE_RUSSIAN = "Russian"
const val LANGUAGE_SPANISH = "Spanish"

const val PREFS_OPEN_ADS_APP_LAUNCH_COUNT = "OPEN_ADS_APP_LAUNCH_COUNT"
const val PREFS_OPEN_ADS_BACKGROUND_COUNT = "OPEN_ADS_BACKGROUND_COUNT"
const val PREFS_FLEXIBLE_UPDATE_LAST_SHOW_TIME = "FLEXIBLE_UPDATE_LAST_SHOW_TIME"

const val PREFS_FCM_TOKEN= "FCM_TOKEN"

const val WHOLESALER_API_KEY = "YOUR_WHOLESALER_API_KEY"
// The system property wholesaler.api.domain points it elsewhere, e.g. at a stand-in on 127.0.0.1.
val WHOLESALER_API_DOMAIN: String get() = System.getProperty("wholesaler.api.domain", "api.reseller.example")
/**
 * Unlike WHOLESALER_API_DOMAIN, the login domain is a compile-time constant, so the system
 * property does not redirect it.
 */
const val WHOLESALER_LOGIN_DOMAIN = "provider.example"
/**
 * The RNCryptor password shared with the app's backend: AppClass stores it under ENCRYPTION_KEY
 * for the requests and replies, and the backend stand-in decrypts with it.
 */
const val API_ENCRYPTION_KEY = "YOUR_API_ENCRYPTION_KEY"

/**
 * The login id and password keys are separate entries, so clearing a login needs each key removed.
 */
const val PREFS_IS_WHOLESALER_USER_LOGIN = "IS_WHOLESALER_USER_LOGIN"
const val PREFS_WHOLESALER_LOGIN_ID = "WHOLESALER_LOGIN_ID"
const val PREFS_WHOLESALER_PASSWORD = "WHOLESALER_PASSWORD"
const val PREFS_WHOLESALER_USER = "WHOLESALER_USER"

const val PREFS_IS_HIDE_TAP_TO_CONNECT = "IS_HIDE_TAP_TO_CONNECT"

const val PREFS_IS_CHROMEBOOK = "PREFS_IS_CHROMEBOOK"

/**
 * Local counterpart of the remote key at 67.
 */
const val PREFS_IS_FORCE_IN_APP_UPDATE = "IS_FORCE_IN_APP_UPDATE"
