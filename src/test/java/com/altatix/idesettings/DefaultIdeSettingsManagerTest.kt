/*
 * Runs the manager's two entry points end to end on files written into a temp home folder:
 * keymaps() over the IDE config folders found through an XDG config path, and keymapsIn() over a
 * zip archive. The first test expects only the newest folder of each product to be read, the
 * active keymap listed first, and a stock entry for a product folder that holds no keymap files.
 * The second expects the archive's active keymap first, and a status of 400 for a file that is not
 * a zip.
 */
package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapActionResponse
import com.altatix.client.response.ide.IdeKeymapResponse
import com.altatix.client.response.ide.IdeShortcutResponse
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir

class DefaultIdeSettingsManagerTest {
    @TempDir
    lateinit var home: Path

    @Test
    fun `keymaps reads the newest folder of each product, active first, with a stock entry where needed`() {
        val config = home.resolve("config")
        // Old must not appear in the result, because the newer IntelliJIdea2025.2 folder of the
        // same product exists.
        write(config, "JetBrains/IntelliJIdea2025.1/keymaps/Old.xml", keymapXml("Old"))
        val idea = config.resolve("JetBrains/IntelliJIdea2025.2")
        write(idea, "keymaps/Alpha.xml", keymapXml("Alpha"))
        write(
            idea,
            "keymaps/Mine.xml",
            """<keymap name="Mine" parent="Default for KDE">
                <action id="SaveAll"><keyboard-shortcut first-keystroke="ctrl S"/></action></keymap>""",
        )
        // The Linux options file marks Mine as active, so Mine is expected before Alpha.
        write(idea, "options/linux/keymap.xml", activeXml("Mine"))
        // This empty folder names no active keymap, so its expected entry is the stock Linux
        // keymap for the KDE desktop passed below, marked both active and stock.
        config.resolve("Google/AndroidStudio2025.1").createDirectories()
        // A "." part in the config path must not hide the folder's own files.
        val env = mapOf("XDG_CONFIG_HOME" to "$home/./config")

        // The env map's get stands in for the environment lookup, and "KDE" is the desktop string
        // that picks the stock keymap.
        val keymaps = runBlocking { DefaultIdeSettingsManager(IdeConfigFolders(home, IdeOs.LINUX, env::get), IdeOs.LINUX, "KDE").keymaps() }.keymaps

        // Mine's single shortcut has only a first keystroke, so its second one is null.
        val save = IdeKeymapActionResponse("SaveAll", listOf(IdeShortcutResponse("ctrl S", null)))
        assertEquals(
            listOf(
                IdeKeymapResponse("IntelliJ IDEA 2025.2", "Mine", "Default for KDE", active = true, actions = listOf(save)),
                IdeKeymapResponse("IntelliJ IDEA 2025.2", "Alpha", active = false),
                IdeKeymapResponse("Android Studio 2025.1", "Default for KDE", active = true, stock = true),
            ),
            keymaps,
        )
    }

    @Test
    fun `keymapsIn reads an archive and refuses a file that is not one`() {
        val archive =
            zip(
                home.resolve("settings.zip"),
                mapOf(
                    "keymaps/First.xml" to keymapXml("First").toByteArray(),
                    "keymaps/Second.xml" to keymapXml("Second").toByteArray(),
                    "options/keymap.xml" to activeXml("Second").toByteArray(),
                ),
            )
        val manager = DefaultIdeSettingsManager.local()

        assertEquals(
            listOf(IdeKeymapResponse("Exported", "Second", active = true), IdeKeymapResponse("Exported", "First", active = false)),
            runBlocking { manager.keymapsIn(archive, "Exported") }.keymaps,
        )
        val text = home.resolve("notes.txt").apply { writeText("not a zip") }
        // Reading the text file fails with an IdeSettingsException whose status is 400, not an
        // empty list.
        assertEquals(400, assertFailsWith<IdeSettingsException> { runBlocking { manager.keymapsIn(text, "Notes") } }.status)
    }
}
