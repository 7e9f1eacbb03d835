/*
 * Fans touch events from one CustomGestureDetector out to GestureReceivers grouped by Gesture
 * type. Each gesture type has a provider of ordered receivers. bareEventReceivers holds the union
 * of all of them and receives the raw down, up and cancel callbacks. On each down, either a single
 * receiver that claims the sequence exclusively or every provider's receivers are asked which
 * gestures they want, and the answers fill per-gesture lists. Later tap, double-tap, scroll and
 * long-press callbacks walk those lists in order until one receiver handles the event.
 */
package com.pspdfkit.internal.views.utils.gestures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.views.utils.CustomGestureDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GestureCoordinator {

  private final CustomGestureDetector gestureDetector;
  /**
   * Prefilled with an empty list for every Gesture value so lookups never return null; the lists
   * are cleared and refilled on each down.
   */
  private final Map<Gesture, List<GestureReceiver>> interestedGestureReceivers;
  private final Map<Gesture, GestureReceiverProvider> coordinatedGestureReceivers;
  /**
   * A HashSet, so a receiver listed by several providers appears once, and iteration order does
   * not follow provider order.
   */
  private final Set<GestureReceiver> bareEventReceivers = new HashSet<>();
  /**
   * Set during down when a receiver disallows interception; until the next down, only that
   * receiver gets down, up and cancel.
   */
  @Nullable private GestureReceiver exclusiveReceiver;

  /** Creates a new instance of {@link GestureCoordinator}. */
  @SuppressLint("UseSparseArrays")
  public GestureCoordinator(@NonNull Context context) {
    this(context, null);
  }

  @SuppressLint("UseSparseArrays")
  public GestureCoordinator(@NonNull Context context, @Nullable Handler handler) {
    gestureDetector =
        new CustomGestureDetector(context, new InternalGestureListener(), handler);
    gestureDetector.setIsLongpressEnabled(true);
    gestureDetector.setIsDragInLongpressEnabled(true);
    coordinatedGestureReceivers = new HashMap<>();

    interestedGestureReceivers = new HashMap<>();
    for (Gesture gesture : Gesture.values()) {
      interestedGestureReceivers.put(gesture, new ArrayList<GestureReceiver>());
    }
  }

  /**
   * Rebuilt from scratch so that replacing a provider drops receivers only it supplied. Each
   * provider's list is read at this moment.
   */
  private void updateBareEventReceivers() {
    bareEventReceivers.clear();
    for (GestureReceiverProvider provider : coordinatedGestureReceivers.values()) {
      bareEventReceivers.addAll(provider.getOrderedGestureReceivers());
    }
  }

  /** Returns {@code true} if TouchEvent has been consumed. */
  public boolean onTouchEvent(@NonNull MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  public void setGestureReceivers(
      final Gesture gestureType, final GestureReceiverProvider receiverProvider) {
    // Replaces any provider already registered for this gesture type.
    coordinatedGestureReceivers.put(gestureType, receiverProvider);
    updateBareEventReceivers();
  }

  public void setOrderedGestureReceivers(
      final Gesture gestureType, GestureReceiver... gestureReceivers) {
    // Wraps the varargs in an OrderedGestureReceiverProvider, keeping the given order as the
    // dispatch priority.
    setGestureReceivers(
        gestureType, new GestureReceiverProvider.OrderedGestureReceiverProvider(gestureReceivers));
  }

  public class InternalGestureListener
      extends CustomGestureDetector.SimpleCustomOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
      // Reset on every down so an exclusive claim lasts for one gesture sequence only.
      exclusiveReceiver = null;
      // First see if anyone wants this gesture exclusively
      for (GestureReceiver receiver : bareEventReceivers) {
        if (receiver.isDisallowInterceptGesture(e)) {
          exclusiveReceiver = receiver;
          break;
        }
      }

      if (exclusiveReceiver != null) {
        exclusiveReceiver.onDown(e);
        boolean onDownConsumed = false;
        // Exclusive path: each registered gesture's list is cleared and receives only the
        // exclusive receiver, and only if that gesture's provider contains it and it is
        // interested.
        for (Gesture gestureType : coordinatedGestureReceivers.keySet()) {
          List<GestureReceiver> interestedReceivers = interestedGestureReceivers.get(gestureType);
          interestedReceivers.clear();
          if (coordinatedGestureReceivers.get(gestureType).getOrderedGestureReceivers().contains(exclusiveReceiver)) {
            if (exclusiveReceiver.isInterestedInGesture(gestureType, e)) {
              interestedReceivers.add(exclusiveReceiver);
              onDownConsumed = true;
            }
          }
        }
        // True only if some gesture got an interested receiver, which tells the detector the down
        // was consumed.
        return onDownConsumed;

      } else {
        for (GestureReceiver receiver : bareEventReceivers) {
          receiver.onDown(e);
        }
        boolean onDownConsumed = false;
        // Normal path: receivers are polled in each provider's order, so earlier receivers get the
        // first try in later callbacks.
        for (Gesture gestureType : coordinatedGestureReceivers.keySet()) {
          List<GestureReceiver> interestedReceivers = interestedGestureReceivers.get(gestureType);
          interestedReceivers.clear();
          List<GestureReceiver> providerReceivers = coordinatedGestureReceivers.get(gestureType).getOrderedGestureReceivers();
          for (GestureReceiver receiver : providerReceivers) {
            if (receiver.isInterestedInGesture(gestureType, e)) {
              interestedReceivers.add(receiver);
              onDownConsumed = true;
            }
          }
        }
        return onDownConsumed;
      }
    }

    @Override
    public void onCancel(MotionEvent e) {
      if (exclusiveReceiver != null) {
        exclusiveReceiver.onCancel(e);
      } else {
        for (GestureReceiver receiver : bareEventReceivers) {
          receiver.onCancel(e);
        }
      }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      // Stops at the first receiver returning true. The list is then cleared, so it refills only
      // on the next down.
      boolean shouldRedraw = false;
      for (GestureReceiver receiver :
          interestedGestureReceivers.get(Gesture.DoubleTap)) {
        shouldRedraw = receiver.onDoubleTap(e);
        if (shouldRedraw) {
          break;
        }
      }
      interestedGestureReceivers.get(Gesture.DoubleTap).clear();
      return shouldRedraw;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      boolean shouldRedraw = false;
      for (GestureReceiver receiver :
          interestedGestureReceivers.get(Gesture.Tap)) {
        shouldRedraw = receiver.onTap(e);
        if (shouldRedraw) {
          break;
        }
      }
      interestedGestureReceivers.get(Gesture.Tap).clear();
      return shouldRedraw;
    }

    @Override
    public boolean onScroll(
        MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Receivers that return false are removed, so later scroll events in the same gesture skip
      // them. The first to return true keeps the scroll alone: with [A, B, C], if A returns false
      // and B returns true, the list becomes [B].
      Iterator<GestureReceiver> i =
          interestedGestureReceivers.get(Gesture.Scroll).iterator();
      while (i.hasNext()) {
        GestureReceiver receiver = i.next();
        if (receiver.onScroll(e1, e2, distanceX, distanceY)) {
          if (interestedGestureReceivers.get(Gesture.Scroll).size() > 1) {
            interestedGestureReceivers.get(Gesture.Scroll).clear();
            interestedGestureReceivers.get(Gesture.Scroll).add(receiver);
          }
          return true;
        }
        i.remove();
      }
      return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // The size is read once. The first receiver returning true wins, and every other interested
      // receiver, including earlier ones that declined, gets onCancel. The list is not cleared
      // here.
      final int receiversCount = interestedGestureReceivers.get(Gesture.LongPress).size();
      for (int i = 0; i < receiversCount; i++) {
        boolean didHandleLongPress =
            interestedGestureReceivers.get(Gesture.LongPress).get(i).onLongPress(e);
        if (didHandleLongPress) {
          for (int j = 0; j < receiversCount; j++) {
            if (j != i) {
              interestedGestureReceivers.get(Gesture.LongPress).get(j).onCancel(e);
            }
          }
          break;
        }
      }
    }

    @Override
    public void onUp(MotionEvent e) {
      // Up mirrors down: only the exclusive receiver if one claimed the sequence, otherwise every
      // bare receiver.
      if (exclusiveReceiver != null) {
        exclusiveReceiver.onUp(e);
      } else {
        for (GestureReceiver receiver : bareEventReceivers) {
          receiver.onUp(e);
        }
      }
    }
  }
}
