/*
 * Lets callers read whether the user is dragging progress, and push controller, information and
 * playing state.
 */
package app.audioplayer;

public interface PlayerView {
    boolean getUserIsProgressDragging();

    void setControllerState(ControllerState controllerState);

    void setInformationState(DownloadState downloadState);

    void setPlaying(boolean z);
}
