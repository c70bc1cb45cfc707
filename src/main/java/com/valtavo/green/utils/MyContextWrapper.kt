/*
 * Wraps a context so its resources use a chosen language. wrap compares the language with the
 * configuration's first locale and, if they differ, sets it as the JVM default and in the
 * configuration before building a configuration context. The legacy helpers use the deprecated
 * single-locale field, hence the suppression.
 */
package com.valtavo.green.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

import java.util.Locale

@Suppress("DEPRECATION")
class MyContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, language: String): ContextWrapper {
            var context = context
            val res = context.resources
            val configuration = res.configuration
            val sysLocale: Locale = getSystemLocale(configuration)
            // An empty language keeps the current locale, but a configuration context is still
            // created and wrapped.
            if (language != "" && sysLocale.language != language) {
                val locale = Locale(language)
                Locale.setDefault(locale)
                setSystemLocale(configuration, locale)
            }
            context = context.createConfigurationContext(configuration)
            return MyContextWrapper(context)
        }

        fun getSystemLocaleLegacy(config: Configuration): Locale {
            return config.locale
        }

        fun getSystemLocale(config: Configuration): Locale {
            return config.locales[0]
        }

        fun setSystemLocaleLegacy(config: Configuration, locale: Locale?) {
            config.locale = locale
        }

        fun setSystemLocale(config: Configuration, locale: Locale?) {
            config.setLocale(locale)
        }
    }
}
