/*
 * Builds the fixtures the tests read: text files at relative paths, zip archives made from named
 * byte arrays, and the smallest keymap file and active-keymap options file.
 */
package com.altatix.idesettings

import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.createParentDirectories
import kotlin.io.path.writeText

/* Settings files made by the tests in their temp folders. */

internal fun write(
    root: Path,
    path: String,
    text: String,
): Path = root.resolve(path).createParentDirectories().apply { writeText(text) }

/**
 * Each entry name is written unchanged, so a "/" in it makes a folder-like path inside the
 * archive. Entries follow the map's iteration order.
 */
internal fun zip(
    file: Path,
    entries: Map<String, ByteArray>,
): Path {
    ZipOutputStream(Files.newOutputStream(file)).use { out ->
        for ((name, bytes) in entries) {
            out.putNextEntry(ZipEntry(name))
            out.write(bytes)
            out.closeEntry()
        }
    }
    // use has already closed the stream, so the archive is complete before anyone reads it.
    return file
}

internal fun keymapXml(name: String): String = """<keymap name="$name"/>"""

/**
 * The name is inserted without escaping, so it must not contain a double quote.
 */
internal fun activeXml(name: String): String =
    """<application><component name="KeymapManager"><active_keymap name="$name"/></component></application>"""
