package app.context

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.Serializable

/**
 * The list configuration a ProductListActivity was started with, read with the typed call of API
 * 33 and later.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Intent.getConfigurationExtra(): Serializable? =
    getSerializableExtra("ARG_CONFIGURATION", Serializable::class.java)
