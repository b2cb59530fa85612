package com.altatix.idesettings

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.name

/**
 * Discovers every installed JetBrains/Android Studio config folder on this machine and keeps
 * only the **newest version of each product** (e.g. `AndroidStudio2025.2.4` over `2025.2.1`).
 *
 * `os`/`home`/`env` are passed in, so the per-OS layout does not depend on the running machine.
 */
class IdeConfigFolders(
    private val home: Path,
    private val os: IdeOs,
    private val env: (String) -> String?,
) {
    /** The newest installed version of each product, best-first. */
    fun latest(): List<IdeConfigFolder> =
        vendors()
            .flatMap { (vendor, only) -> versions(vendor, only) }
            .groupBy { it.product } // one entry per product…
            .map { (_, found) -> found.maxWith(compareBy(VERSION_ORDER) { it.version }) } // …its newest install
            .sortedWith(
                // IDEA/IntelliJ first, then by label
                compareBy({ !it.product.startsWith("Idea") && !it.product.startsWith("IntelliJ") }, { it.label }),
            ).map { IdeConfigFolder(it.label, it.path) }

    /** A concrete install: its product name, numeric version, display label, and config folder. */
    private data class Found(
        val product: String,
        val version: List<Int>,
        val label: String,
        val path: Path,
    )

    /** The roots to scan and the product subfolder to accept (null = accept any product). */
    private fun vendors(): List<Pair<Path, String?>> {
        val base =
            when (os) {
                IdeOs.MAC -> home.resolve("Library/Application Support")
                // A blank APPDATA counts as unset and falls back to the home default.
                IdeOs.WINDOWS -> env("APPDATA").takeIf { !it.isNullOrBlank() }?.let(Path::of) ?: home.resolve("AppData/Roaming")
                // A blank XDG_CONFIG_HOME counts as unset and falls back to ~/.config.
                IdeOs.LINUX -> env("XDG_CONFIG_HOME").takeIf { !it.isNullOrBlank() }?.let(Path::of) ?: home.resolve(".config")
            }
        return listOf(
            base.resolve("JetBrains") to null, // JetBrains/<Product><ver> — any product
            base.resolve("Google") to "AndroidStudio", // Google/AndroidStudio<ver> — Android Studio only
        )
    }

    /** The installed versions found under [vendor], optionally restricted to [only] product. */
    private fun versions(
        vendor: Path,
        only: String?,
    ): List<Found> {
        // A missing vendor root is normal, since not every product family is installed, so it
        // yields no entries instead of failing.
        if (!Files.isDirectory(vendor)) return emptyList()
        // The directory stream holds an open handle; use closes it, and toList copies the entries
        // out before that happens.
        Files.list(vendor).use { entries ->
            return entries
                .filter { Files.isDirectory(it) }
                .toList()
                .mapNotNull { dir ->
                    val (product, ver) = FOLDER.matchEntire(dir.name)?.destructured ?: return@mapNotNull null
                    // Under the Google root only AndroidStudio folders count, so other Google
                    // products there are ignored.
                    if (only != null && product != only) return@mapNotNull null
                    // The regex admits only digits, so toIntOrNull fails only on overflow and that
                    // segment counts as 0. For example, AndroidStudio2024.1.1.3 gives [2024, 1, 1,
                    // 3] and the label "Android Studio 2024.1.1.3". An unknown product keeps its
                    // raw folder name in the label.
                    Found(product, ver.split('.').map { it.toIntOrNull() ?: 0 }, "${PRODUCTS[product] ?: product} $ver", dir)
                }
        }
    }

    private companion object {
        /** `<Product><major.minor[.patch…]>`, e.g. `RubyMine2025.2.2`, `AndroidStudio2024.1.1.3`, `IntelliJIdea2025.2.5`. */
        val FOLDER = Regex("([A-Za-z]+?)(\\d{4}(?:\\.\\d+)+)")

        /** Compare version segment lists numerically, padding the shorter so `2025.2` == `2025.2.0`. */
        val VERSION_ORDER: Comparator<List<Int>> =
            Comparator { a, b ->
                for (i in 0 until maxOf(a.size, b.size)) {
                    // A missing segment counts as 0, so [2025, 2] ties with [2025, 2, 0], while
                    // [2025, 2, 1] sorts above both.
                    val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
                    if (c != 0) return@Comparator c
                }
                0
            }

        /** Friendly names for known products. */
        val PRODUCTS: Map<String, String> =
            mapOf(
                "IntelliJIdea" to "IntelliJ IDEA",
                "IdeaIC" to "IntelliJ IDEA Community",
                "IdeaIE" to "IntelliJ IDEA Edu",
                "AndroidStudio" to "Android Studio",
                "PyCharmCE" to "PyCharm Community",
                "PhpStorm" to "PhpStorm",
                "RubyMine" to "RubyMine",
                "DataSpell" to "DataSpell",
                "DataGrip" to "DataGrip",
            )
    }
}
