package app.download.notification
