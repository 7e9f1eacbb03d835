package app.magazine

internal suspend fun initialLoad(controller: MagazineCoverLauncher) {
    // Passes no print media, unlike openMedia, which passes the loaded issue.
    MagazineCoverLauncher.openIssue(controller, null)
}
