/*
 * Tests IdeConfigFolders.latest() on product folders created under a temp home, with the
 * environment lookup given as a lambda. The tests cover which folder of each product is kept,
 * which vendor folders count, the order of the labels, and the config root used for each OS.
 */
package com.altatix.idesettings

import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class IdeConfigFoldersTest {
    @TempDir
    lateinit var home: Path

    @Test
    fun `latest keeps the numerically newest of each product, Google's AndroidStudio alone, IDEA first`() {
        val config = home.resolve(".config")
        // 2025.10 must win over 2025.9, so versions are compared as numbers rather than as text.
        val jetBrains = listOf("JetBrains/PyCharm2025.1", "JetBrains/IntelliJIdea2025.9", "JetBrains/IntelliJIdea2025.10")
        // Only AndroidStudio is expected from Google, so the Firebase folder must be skipped.
        for (folder in jetBrains + listOf("Google/AndroidStudio2025.1", "Google/Firebase2025.1")) config.resolve(folder).createDirectories()

        assertEquals(
            listOf("IntelliJ IDEA 2025.10", "Android Studio 2025.1", "PyCharm 2025.1"),
            IdeConfigFolders(home, IdeOs.LINUX) { null }.latest().map { it.label },
        )
    }

    @Test
    fun `each OS reads its own root, and a blank APPDATA or XDG_CONFIG_HOME falls back to the home default`() {
        val roots = mapOf(IdeOs.MAC to "Library/Application Support", IdeOs.WINDOWS to "AppData/Roaming", IdeOs.LINUX to ".config")
        // One RubyMine folder is created under each OS root, so each OS must find exactly the one
        // under its own root.
        for (root in roots.values) home.resolve("$root/JetBrains/RubyMine2025.1").createDirectories()

        for ((os, root) in roots) {
            assertEquals(
                listOf(IdeConfigFolder("RubyMine 2025.1", home.resolve("$root/JetBrains/RubyMine2025.1"))),
                IdeConfigFolders(home, os) { " " }.latest(),
            )
        }
    }
}
