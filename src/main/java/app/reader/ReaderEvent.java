/*
 * Four event kinds a reader run can report: started, finished, error and chapter finished.
 */
package app.reader;

public enum ReaderEvent {
    STARTED,
    FINISHED,
    ERROR,
    CHAPTER_FINISHED;
}
