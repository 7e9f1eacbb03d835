package app.account

/**
 * An update of one stored per-product entry: takes the entry's builder and returns it changed
 * (e.g. app.player.util.SettingUpdateAction).
 */
typealias StringFieldUpdate = (Any?) -> Any?
