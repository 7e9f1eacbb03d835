package app.hints

/**
 * The hints already shown in this screen session, by id; My Loans forgets them when it is
 * destroyed.
 */
class SeenHintsRecord private constructor() {
    private val seen = HashSet<String>()

    fun clear() = seen.clear()

    companion object {
        val instance = SeenHintsRecord()
    }
}
