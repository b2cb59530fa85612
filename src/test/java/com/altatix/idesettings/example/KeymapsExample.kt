package com.altatix.idesettings.example

import com.altatix.idesettings.DefaultIdeSettingsManager
import com.altatix.idesettings.IdeSettingsException
import java.nio.file.Path
import kotlinx.coroutines.runBlocking

/**
 * Lists keymaps as a caller of the library would: with no argument those of the IDEs installed
 * for this user, else those in the settings archive given first, labelled by the optional second
 * argument or else by the archive's file name.
 */
fun main(args: Array<String>) = runBlocking {
    val manager = DefaultIdeSettingsManager.local()
    try {
        val response =
            if (args.isEmpty()) {
                manager.keymaps()
            } else {
                val archive = Path.of(args[0])
                manager.keymapsIn(archive, args.getOrElse(1) { archive.fileName.toString() })
            }
        for (keymap in response.keymaps) {
            println("${keymap.source}: ${keymap.name} parent=${keymap.parent} active=${keymap.active} stock=${keymap.stock}")
            for (action in keymap.actions) {
                // A two-keystroke shortcut prints as "first, second"; several shortcuts are split by " | ".
                println("    ${action.id}: " + action.shortcuts.joinToString(" | ") { listOfNotNull(it.first, it.second).joinToString(", ") })
            }
        }
    } catch (failed: IdeSettingsException) {
        println("${failed.status}: ${failed.message}")
    }
}
