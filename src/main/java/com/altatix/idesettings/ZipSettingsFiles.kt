package com.altatix.idesettings

import java.io.Closeable
import java.nio.file.Path
import java.util.zip.ZipException
import java.util.zip.ZipFile

/**
 * The concrete [SettingsFiles] backed by an IDE settings export zip. The xml files sit directly
 * under their section folder.
 *
 * An entry's bytes are capped, which is what keeps a zip bomb inside the heap.
 */
class ZipSettingsFiles private constructor(private val zip: ZipFile) : SettingsFiles, Closeable {
    override fun xmlIn(folder: String): List<String> {
        // The trailing slash keeps a folder such as "options" from matching entries under
        // "optionsBackup/".
        val inFolder = "$folder/"
        // Sorting happens before the limit, so when an archive holds more than 500 matching
        // entries the same first 500 names come back every time.
        return zip.stream()
            .filter { !it.isDirectory && it.name.startsWith(inFolder) }
            .map { it.name.removePrefix(inFolder) }
            .filter { '/' !in it && it.endsWith(".xml", ignoreCase = true) }
            .sorted()
            // Bounds the listing against a crafted archive with a huge number of xml entries.
            .limit(SettingsFiles.MAX_FILES.toLong())
            .toList()
    }

    override fun read(path: String): ByteArray? {
        // A missing entry or a directory yields null, the same result as an oversized entry.
        val entry = zip.getEntry(path) ?: return null
        if (entry.isDirectory) return null
        // Reading one byte past the cap tells an entry of exactly 2,097,152 bytes apart from a
        // longer one, without ever holding more than 2,097,153 bytes in memory.
        val bytes = zip.getInputStream(entry).use { it.readNBytes(SettingsFiles.MAX_FILE_BYTES.toInt() + 1) }
        // Refuse rather than truncate: a clipped xml would parse into a quietly wrong diff.
        if (bytes.size > SettingsFiles.MAX_FILE_BYTES) return null
        return bytes
    }

    override fun close() = zip.close()

    companion object {
        /**
         * Open [archive] as a settings zip, or throw an [IdeSettingsException] if it is not one.
         *
         * The 400 here is plain language that says what to do instead, rather than dropping a raw
         * [ZipException] on the user.
         */
        fun open(archive: Path): ZipSettingsFiles {
            val zip = try {
                ZipFile(archive.toFile())
            } catch (notAnArchive: ZipException) {
                throw IdeSettingsException(
                    400,
                    "That file is not a settings archive. " +
                        "In the IDE, export one with File → Manage IDE Settings → Export Settings.",
                )
            }
            return ZipSettingsFiles(zip)
        }
    }
}
