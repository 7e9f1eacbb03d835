package app.catalog.ui
