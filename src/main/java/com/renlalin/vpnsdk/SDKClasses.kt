package com.renlalin.vpnsdk

/** The command bus's own types: a command's processor, its result and the JSON command form. */
object SDKClasses {
    /** Runs a command; a null result means the processor reports on its own. */
    fun interface CommandProcessor {
        fun onRun(code: Int, params: Array<Any?>): CommandResult?
    }

    class CommandResult @JvmOverloads constructor(val result: Int, val data: Any? = null)

    /** {"cmd": code, "data": {name: value}} */
    class SDKCommand(@JvmField val cmd: Int, @JvmField val data: MutableMap<String, Any?>?)
}
