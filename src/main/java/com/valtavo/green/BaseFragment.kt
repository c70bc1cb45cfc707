/*
 * Base for fragments that gives lazy access to the app-wide preferences and AppClass, plus its own
 * ObjectBoxHelper created with each fragment instance.
 */
package com.valtavo.green

import androidx.fragment.app.Fragment
import com.valtavo.green.database.ObjectBoxHelper
import com.valtavo.green.utils.SharedPreferenceClass

abstract class BaseFragment : Fragment() {
    val sharedPreference: SharedPreferenceClass by lazy {
        AppClass.appClassSharedPreference
    }
    val objectBoxHelper=ObjectBoxHelper()
    protected val appClass: AppClass by lazy {
        requireActivity().application as AppClass
    }
}
