package com.altatix.client.response.ide

/** The keymaps found in one read, active ones first within each source. */
public data class IdeKeymapsResponse(val keymaps: List<IdeKeymapResponse>)
