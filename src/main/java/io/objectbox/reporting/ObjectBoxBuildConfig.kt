package io.objectbox.reporting

import com.squareup.moshi.JsonClass

/** The build config: the project directory and, if the build has one, the flavor. */
@JsonClass(generateAdapter = true)
data class ObjectBoxBuildConfig(val projectDir: String, val flavor: String? = null)
