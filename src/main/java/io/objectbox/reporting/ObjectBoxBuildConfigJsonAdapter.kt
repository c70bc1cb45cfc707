/*
 * Converts ObjectBoxBuildConfig to and from a JSON object with Moshi, reading the keys
 * "projectDir" and "flavor" and skipping any others. fromJson records in a bit mask whether
 * "flavor" was present. If it was, fromJson calls the primary constructor directly. If not, it
 * calls a synthetic constructor found by reflection, which fills in the class's default for
 * flavor. That constructor is looked up once and cached in a volatile field, and toJson always
 * writes both keys in the same order.
 */
package io.objectbox.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [ObjectBoxBuildConfig].
 */
internal class ObjectBoxBuildConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ObjectBoxBuildConfig>() {

    /**
     * The order of the names fixes what selectName returns: 0 for "projectDir", 1 for "flavor" and
     * -1 for any other key, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("projectDir", "flavor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "projectDir")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "flavor")

    /**
     * Volatile makes a constructor cached by one thread visible to others; if two threads race,
     * the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<ObjectBoxBuildConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ObjectBoxBuildConfig)"

    override fun fromJson(reader: JsonReader): ObjectBoxBuildConfig {
        reader.beginObject()
        var projectDir: String? = null
        var flavor: String? = null
        // Bit 1 is cleared once "flavor" is read; otherwise its default value is used.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for projectDir is rejected at once, while a missing key is only
                // caught after the object ends.
                0 -> projectDir = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("projectDir", "projectDir", reader)
                1 -> {
                    flavor = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3, so the mask records that flavor came from
                    // the JSON, even if its value was null.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 means every defaultable parameter was read, so the plain constructor is enough; for
        // {"projectDir":"a"} the mask stays -1 and the reflective path below runs.
        if (mask0 == -3) {
            return ObjectBoxBuildConfig(
                projectDir = projectDir ?: throw Util.missingProperty("projectDir", "projectDir", reader),
                flavor = flavor
            )
        }
        val localConstructor: Constructor<ObjectBoxBuildConfig> = this.constructorRef
            ?: ObjectBoxBuildConfig::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the synthetic constructor which parameters take their defaults, and the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            projectDir ?: throw Util.missingProperty("projectDir", "projectDir", reader),
            flavor,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ObjectBoxBuildConfig?) {
        // This adapter handles only non-null values; nullability has to be added by wrapping it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("projectDir")
        stringAdapter.toJson(writer, value_.projectDir)
        writer.name("flavor")
        nullableStringAdapter.toJson(writer, value_.flavor)
        writer.endObject()
    }
}
