package com.altatix.idesettings

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.name

/**
 * [SettingsFiles] over a folder on this machine. Listings and reads are capped, and a
 * read path must stay inside the root after normalization. Blocking I/O.
 */
public class FolderSettingsFiles(private val root: Path) : SettingsFiles {
    override fun xmlIn(folder: String): List<String> {
        val dir = root.resolve(folder)
        if (!Files.isDirectory(dir)) return emptyList()
        // Files.list holds an open directory stream, so use closes it.
        return Files.list(dir).use { files ->
            files.filter { Files.isRegularFile(it) && it.name.endsWith(".xml", ignoreCase = true) }
                .map { it.name }
                .sorted()
                // at most 500 file names
                .limit(SettingsFiles.MAX_FILES.toLong())
                .toList()
        }
    }

    override fun read(path: String): ByteArray? {
        val file = root.resolve(path).normalize()
        // Normalizing both sides before the startsWith check keeps paths like "../x" from leaving
        // the root, and a root with "." or ".." parts still admits its own files; a missing file
        // also yields null.
        if (!file.startsWith(root.normalize()) || !Files.isRegularFile(file)) return null
        // files over 2 MiB are skipped
        if (Files.size(file) > SettingsFiles.MAX_FILE_BYTES) return null
        return Files.readAllBytes(file)
    }
}
