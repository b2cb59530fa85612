package com.altatix.client.response.ide

/** One action id and the keyboard shortcuts bound to it. */
public data class IdeKeymapActionResponse(val id: String, val shortcuts: List<IdeShortcutResponse>)
