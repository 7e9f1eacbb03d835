package app.dispatch2

import com.calvano.digital.library.mobile.android.pdf.utils.ReplicaMap
import com.calvano.digital.library.mobile.android.pdf.utils.ServerReplicaMap
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.FileReader

/**
 * The user's loans, reservations and loan history as the screens see them; MyLoansRepository is
 * the one implementation, and the helpers in LoanRequestHelpers.kt work on it.
 */
interface LoanDataSource {

    /**
     * The replica map (reflow.json) in the folder prefix (a loan's reflow folder), or null when
     * the issue has none.
     */
    fun loadMetadata(prefix: String): ReplicaMap? {
        val mapFile = File(prefix, "reflow.json")
        if (!mapFile.exists()) return null
        return JsonReader(FileReader(mapFile)).use { reader ->
            reader.isLenient = true
            GsonBuilder().setLenient().create().fromJson<ServerReplicaMap>(reader, ServerReplicaMap::class.java)?.toModel()
        }
    }
}
