/*
 * Tests KeymapReader.read on a temp folder: which options file supplies the active keymap's name,
 * and when an entry for a stock keymap is added.
 */
package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapResponse
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class KeymapReaderTest {
    @TempDir
    lateinit var root: Path

    @Test
    fun `this OS's options folder wins over another OS's and the shared file`() {
        write(root, "options/mac/keymap.xml", activeXml("Mac one"))
        write(root, "options/linux/keymap.xml", activeXml("Linux one"))
        // The three files name three different keymaps, and only the Linux one is expected for
        // IdeOs.LINUX.
        write(root, "options/keymap.xml", activeXml("Shared"))

        assertEquals(
            listOf(IdeKeymapResponse("Here", "Linux one", active = true, stock = true)),
            KeymapReader(IdeOs.LINUX, null).read(FolderSettingsFiles(root), "Here", onThisMachine = true),
        )
    }

    @Test
    fun `an archive with no active keymap gets no stock entry`() {
        // The folder has no options file at all. With onThisMachine false, no stock entry is
        // added, so Mine is listed as inactive.
        write(root, "keymaps/Mine.xml", keymapXml("Mine"))

        assertEquals(
            listOf(IdeKeymapResponse("Exported", "Mine", active = false)),
            KeymapReader(IdeOs.LINUX, null).read(FolderSettingsFiles(root), "Exported", onThisMachine = false),
        )
    }
}
