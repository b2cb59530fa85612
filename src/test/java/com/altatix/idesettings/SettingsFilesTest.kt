/*
 * Tests the two file sources, a folder and a zip, on their limits: the folder refuses paths that
 * leave its root and oversized files, and the zip lists only a folder's direct xml entries and
 * refuses oversized ones.
 */
package com.altatix.idesettings

import java.nio.file.Path
import kotlin.io.path.writeBytes
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import org.junit.jupiter.api.io.TempDir

class SettingsFilesTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun `a folder refuses a path that leaves its root and a file over 2 MiB`() {
        write(dir, "outside.xml", keymapXml("Outside"))
        val root = dir.resolve("root")
        // 2_097_153 is one byte over 2 MiB (2 × 1,048,576 = 2,097,152).
        write(root, "keymaps/big.xml", "").writeBytes(ByteArray(2_097_153))
        val files = FolderSettingsFiles(root)

        // "../outside.xml" resolves to a file beside the root, so the read must give null.
        assertNull(files.read("../outside.xml"))
        assertNull(files.read("keymaps/big.xml"))
    }

    @Test
    fun `a zip lists only its folder's own xml and refuses an entry over 2 MiB`() {
        val archive =
            zip(
                dir.resolve("settings.zip"),
                mapOf(
                    "options/keymap.xml" to ByteArray(2_097_152),
                    "options/big.xml" to ByteArray(2_097_153),
                    "options/mac/keymap.xml" to ByteArray(1),
                    "optionsBackup/keymap.xml" to ByteArray(1),
                ),
            )

        ZipSettingsFiles.open(archive).use { files ->
            assertEquals(listOf("big.xml", "keymap.xml"), files.xmlIn("options"))
            // An entry of exactly 2,097,152 bytes is at the limit and is still read.
            assertEquals(2_097_152, files.read("options/keymap.xml")?.size)
            assertNull(files.read("options/big.xml"))
        }
    }
}
