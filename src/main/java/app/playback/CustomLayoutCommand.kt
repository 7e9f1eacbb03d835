package app.playback

import android.os.Bundle
import androidx.media3.session.CommandButton
import androidx.media3.session.SessionCommand
import com.bravato.BorrowBoxLibrary.R

/**
 * The buttons of the session's custom layout (notification, lock screen, car): skip back and
 * forward by the player's increment, sent as the session's REWIND and FAST_FWD commands.
 */
enum class CustomLayoutCommand(action: String, displayName: String, iconResId: Int) {
    REWIND(CustomMediaLibrarySessionCallback.CUSTOM_COMMAND_REWIND, "Rewind", R.drawable.ic_player_rewind),
    FAST_FWD(CustomMediaLibrarySessionCallback.CUSTOM_COMMAND_FAST_FWD, "Fast forward", R.drawable.ic_player_forward);

    val commandButton: CommandButton = CommandButton.Builder()
        .setDisplayName(displayName)
        .setIconResId(iconResId)
        .setSessionCommand(SessionCommand(action, Bundle()))
        .build()
}
