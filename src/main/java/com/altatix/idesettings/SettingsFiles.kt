/*
 * Lists the XML file names in a folder and returns a file's bytes, or null.
 */
package com.altatix.idesettings

/* Source of settings files, addressed by relative paths. */
internal interface SettingsFiles {

    fun xmlIn(folder: String): List<String>

    fun read(path: String): ByteArray?

    companion object {
        const val MAX_FILES = 500
        const val MAX_FILE_BYTES = 2 * 1024 * 1024L
    }
}
