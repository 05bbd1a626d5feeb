package unnamed

/**
 * The set of agreements an update asks the server about (e.g. a country's), by its name on the server.
 */
data class UpdateScope(val name: String)
