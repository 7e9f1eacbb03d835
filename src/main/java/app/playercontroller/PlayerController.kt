package app.playercontroller

/** The audio player's controller as the track list sees it; AudioPlayerController implements it. */
interface PlayerController
