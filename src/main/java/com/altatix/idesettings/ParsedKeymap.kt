/*
 * Holds one keymap file's name, optional parent and action shortcuts.
 */
package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapActionResponse

internal data class ParsedKeymap(
    val name: String,
    val parent: String?,
    val actions: List<IdeKeymapActionResponse>,
)
