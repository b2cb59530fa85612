package com.altatix.client.response.ide

/** One keymap of a source; a stock entry names a built-in keymap and carries no actions. */
public data class IdeKeymapResponse(
    val source: String,
    val name: String,
    val parent: String? = null,
    val active: Boolean,
    val actions: List<IdeKeymapActionResponse> = emptyList(),
    val stock: Boolean = false,
)
