/*
 * A seek bar whose single progress value spans a list of tracks laid end to end, each as long as
 * its trackDuration in the timeline. findSegmentAt turns a position into a track index and an
 * offset, and the delegate receives both moves and seeks in that form. onDraw paints the available
 * tracks as segments under the bar. A drag that ends on an unavailable track puts the thumb back
 * at the drag's start. While progressOnTouch is set, outside setProgress calls are ignored.
 */
package com.calvano.digital.library.mobile.android.player.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.calvano.digital.library.mobile.android.readium2.views.DPadSeekbar
import com.bravato.BorrowBoxLibrary.R
import app.coroutines2.Progress2
import coroutines.SeekBarDelegate
import app.geofence.AppContextUtils
import app.player.model.TrackAvailabilities
import app.navigation3.SeekBarProgressListener
import theme.ThemeUtils

class AudioPlayerSeekBar : DPadSeekbar, SeekBar.OnSeekBarChangeListener, SeekBarProgressListener {
    var timeline: TrackAvailabilities? = null

    /**
     * Holds the progress at the start of a drag. While it is non-null, setProgress is ignored, so
     * playback updates cannot move the thumb under the finger.
     */
    internal var progressOnTouch: Int? = null
    private var touchStartSegment: Progress2? = null
    /**
     * The initializer reads the thumb set by the base constructor, and setThumb keeps the field
     * current after that.
     */
    private var thumbDrawable: Drawable? = thumb
    private val paint = Paint()
    var delegate: SeekBarDelegate? = null

    constructor(context: Context) : super(context) {
        setOnSeekBarChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnSeekBarChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setOnSeekBarChangeListener(this)
    }

    override fun onProgressChanged2(seekBar: SeekBar, progress: Int) {
        // A progress change from this listener is handled as a finished drag.
        onStopTrackingTouch(this)
    }

    // Finds the track segment containing the progress and the offset inside that track
    private fun findSegmentAt(progress: Int): Progress2? {

        // Start positions add up track by track. Durations 100, 200 and 50 give the ranges
        // [0,100), [100,300) and [300,350), so 150 maps to track 1 at offset 50, and 350 or more
        // gives null. Without a timeline the result is always null.
        val segments = timeline?.listOfTracks ?: listOf()

        var start = 0L
        segments.forEachIndexed { index, segment ->
            val end = start + segment.trackDuration

            if (start <= progress && progress < end) {
                return Progress2(index, progress - start)
            }

            start = end
        }

        return null
    }

    override fun onDraw(canvas: Canvas) {
        if (!isIndeterminate) {
            val timeline = this.timeline
            if (timeline != null) {
                paint.color = ThemeUtils.getColorFromAttr(context, R.attr.app_text_lighter)
                var startX = paddingLeft
                val endX = width - paddingRight
                val availableWidth = width - paddingLeft - paddingRight
                val startH = ((height / 2.0f) - (progressDrawable.intrinsicHeight / 2.0f)).toInt()
                val endH = ((height / 2.0f) + (progressDrawable.intrinsicHeight / 2.0f)).toInt()
                // Each width is duration divided by totalDuration times the available width,
                // truncated. With 600 px and durations 100, 200 and 50, the segments are 171, 342
                // and 85 px, which leaves 2 px over.
                timeline.listOfTracks.forEach { segment ->
                    val segmentLength =
                        ((segment.trackDuration.toDouble() / timeline.totalDuration) * availableWidth).toInt()

                    // This endX shadows the outer one, but only inside the loop.
                    val endX = startX + segmentLength
                    if (segment.isAvailable) {
                        ContextCompat.getDrawable(context, R.drawable.timeline_segment)?.run {
                            setBounds(
                                startX, startH, endX, endH
                            )
                            draw(canvas)
                        }
                    }

                    startX = endX
                }
                // After the loop, startX is the end of the last segment and endX is again the
                // outer right edge. An available last track is therefore redrawn across the pixels
                // lost to truncation, 2 px in the example above.
                timeline.listOfTracks.lastOrNull()?.run {
                    if (this.isAvailable) {
                        ContextCompat.getDrawable(context, R.drawable.timeline_segment)?.run {
                            setBounds(
                                startX, startH, endX, endH
                            )
                            draw(canvas)
                        }
                    }
                }
            }
        }
        // Segments are drawn first, so the base bar and the thumb paint over them.
        super.onDraw(canvas)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, byUser: Boolean) {
        val context = this.context ?: return
        // When an accessibility service is on, each user change is handled at once as a completed
        // drag.
        if (byUser && AppContextUtils.isAccessibilityServiceEnabled(context)) {
            onStopTrackingTouch(seekBar)
        }

        if (byUser) {
            // Positions that fall outside every track are not reported.
            findSegmentAt(progress)?.also { pSeg2 ->
                delegate?.onSeekProgressChanged(pSeg2.trackIndex, pSeg2.progressInTrack)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val excl = Rect(0, 0, w, h)
            // From API 29 the whole view is excluded from system gestures, so edge swipes on the
            // bar reach it.
            systemGestureExclusionRects = listOf(excl)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        progressOnTouch = progress

        // Remembered so that a release on an unavailable track can seek back here.
        touchStartSegment = findSegmentAt(progress)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Seeks the delegate back to the track and offset recorded at touch start, then forgets
        // them. It does nothing when the call did not follow onStartTrackingTouch.
        fun seekTo() {
            if (touchStartSegment == null) {
                return
            }

            touchStartSegment?.also {
                touchStartSegment = null
                delegate?.seekTo(it.trackIndex, it.progressInTrack)
            }
        }

        // Seeks to the release point only when that track is available. A missing timeline counts
        // as unavailable.
        fun snapTo(progress: Progress2): Boolean {
            val file = timeline?.listOfTracks?.get(progress.trackIndex)
            return when (file?.isAvailable) {
                true -> {
                    delegate?.seekToTrack(progress.trackIndex, progress.progressInTrack)
                    progressOnTouch = null
                    true
                }
                else -> false
            }
        }

        findSegmentAt(seekBar.progress)?.let { if (snapTo(it)) return }

        // if no progress on track, seek back to start position
        progressOnTouch?.also {
            // Cleared before restoring, because setProgress ignores changes while this is set.
            progressOnTouch = null
            seekBar.progress = it
        }

        // seek back from position which has no item.
        // This can get called when user tried to move thumb to an unavailable region.
        seekTo()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            thumbDrawable?.run {
                // if we have bounds make sure that the event worked
                bounds?.run {
                    // Only a down event near the thumb starts a gesture. The horizontal margin is
                    // half the thumb's height and the vertical margin half its width, so a 40 by
                    // 40 thumb spanning x 100 to 140 accepts x from 80 to 160.
                    val fuzziness = bounds.height() / 2
                    val fuzzinessWidth = bounds.width() / 2
                    if (event.x < bounds.left - fuzziness
                        || event.x > bounds.right + fuzziness
                        || event.y > bounds.bottom + fuzzinessWidth
                        || event.y < bounds.top - fuzzinessWidth
                    ) {
                        // Rejecting the down event means the rest of the gesture is not handled
                        // here, so taps on the bar away from the thumb do not move playback.
                        return false
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setProgress(progress: Int) {
        if (progressOnTouch != null) return
        super.setProgress(progress)
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        thumbDrawable = thumb
    }
}
