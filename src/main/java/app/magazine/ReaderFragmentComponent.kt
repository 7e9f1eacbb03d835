package app.magazine

/**
 * The screen an EMagazineCoverController drives (the magazine cover fragment).
 */
interface ReaderFragmentComponent
